/*
 * Holds one publisher record in public mutable fields, with package-private static strings naming
 * a table and a column matching each field.
 */
package talritec.bardhamanhouse.datasoft.database;

public class Publisher {
    public int publisher_id;
    public String front_image,address,mail,phone,name,website;
    /**
     * Boxed, so this flag may be null, while is_downloaded is an int that defaults to zero.
     */
    public Boolean is_archive;
    public int is_downloaded;


    static String PUBLISHER_TABLE = "publisher";
    static String PUBLISHER_ID = "publisher_id";
    static String FRONT_IMAGE_PUBLISHER = "front_image";
    static String ADDRESS_PUBLISHER = "address";
    static String MAIL_PUBLISHER = "mail";
    static String PHONE_PUBLISHER = "phone";
    static String NAME_PUBLISHER = "name";
    static String WEB_PUBLISHER = "website";
    static String IS_ARCHIVE_PUBLISHER = "is_archive";
    static String IS_DOWNLOADED_PUBLISHER = "is_downloaded";
}
