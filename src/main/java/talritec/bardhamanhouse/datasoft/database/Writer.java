/*
 * Holds one writer record in public fields, plus package-private strings naming the writer table
 * and a column for most fields.
 */
package talritec.bardhamanhouse.datasoft.database;

public class Writer {

    public  int writer_id;
    public  String front_image,country,name,created_date;
    /**
     * Both flags are boxed and start as null, unlike the int is_downloaded below.
     */
    public  Boolean is_archive,is_bookmarked;
    public int is_downloaded;


    static String WRITER_ID = "writer_id";
    static String FRONT_IMAGE_WRITER = "front_image";
    static String COUNTRY_WRITER = "country";
    static String NAME_WRITER = "name";
    static String IS_ARCHIVE_WRITER = "is_archive";
    static String IS_BOOKMARKED_WRITER = "is_bookmarked";
    static String IS_DOWNLOADED_WRITER = "is_downloaded";


    static String WRITER_TABLE = "writer";
}
