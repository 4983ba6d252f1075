/*
 * Holds a book's attributes entirely as String fields, ids and flags included.
 */
package talritec.bardhamanhouse.datasoft.database;

public class OnlineBook {
	public String id, category_id, file_name, front_image, in_app_purchased_id, is_archive;
	public String is_downloadable, is_free, last_read_page_no;
	public String publisher_id, title, writer_id, created_date, update_date;
	public String writer_name, publisher_name, category_name;
}
