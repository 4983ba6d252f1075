/*
 * Holds one book row together with the package-private names of the book table and its columns,
 * which the manager uses to build its SQL. The reads in the manager fill the row fields, but of
 * the extra name and image fields only writer_front_image gets set.
 */
package talritec.bardhamanhouse.datasoft.database;

public class Book 
{
	public int book_id, category_id, is_downloaded, last_read_page_no;
	public String file_name, front_image, in_app_purchase_id;
	/**
	 * Boxed Booleans, so they stay null until set; readBooksByWriter never sets is_archive.
	 */
	public Boolean is_archive, is_free;
	public int publisher_id, writer_id;
	public String title, created_date, update_date;
	public String writer_name, publisher_name, category_name, writer_front_image, publisher_front_image;
	public String category_front_image;
	
	static String BOOK_TABLE 			= "book";
	static String BOOK_ID 				= "book_id";
	static String CATEGORY_ID_BOOK 		= "category_id";
	static String FILE_NAME_BOOK 		= "file_name"; 
	static String FRONT_IMAGE_BOOK 		= "front_image";
	static String IN_APP_ID_BOOK 		= "in_app_purchase_id";
	static String IS_ARCHIVE_BOOK 		= "is_archive"; 
	static String IS_FREE_BOOK 			= "is_free";
	static String LAST_READ_PAGE_BOOK 	= "last_read_page_no"; 
	static String PUBLISHER_ID_BOOK 	= "publisher_id";
	static String TITLE_BOOK 			= "title"; 
	static String WRITER_ID_BOOK 		= "writer_id";
	static String IS_DOWNLOADED_BOOK 	= "is_downloaded";
}
