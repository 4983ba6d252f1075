/*
 * Holds one category row along with the table and column names the manager uses to create and fill
 * the category table. The Boolean flags are boxed and stay null until set.
 */
package talritec.bardhamanhouse.datasoft.database;

public class Category 
{
	public int category_id, parent_id, is_downloaded;
	public String front_image, title;
	public Boolean is_archive, is_bookmarked;
	
	static String CATEGORY_TABLE 			= "category";
	static String CATEGORY_ID 				= "category_id";
	static String FRONT_IMAGE_CATEGORY 		= "front_image";  
	static String IS_ARCHIVE_CATEGORY 		= "is_archive";  
	static String IS_BOOKMARKED_CATEGORY 	= "is_bookmarked";  
	static String PARENT_ID_CATEGORY 		= "parent_id";  
	static String TITLE_CATEGORY 			= "title";
	static String IS_DOWNLOADED_CATEGORY 	= "is_downloaded";  
}
