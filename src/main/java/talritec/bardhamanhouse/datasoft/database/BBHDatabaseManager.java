/*
 * Keeps a local SQLite database of books, writers, publishers and categories, whose tables are
 * built by the inner helper class the first time the file is created. A caller constructs the
 * manager with a Context, calls open() to fill the shared database field, runs insert and read
 * methods against that one connection, then calls close(). Each insert method skips an item whose
 * id already has a row, so syncing the same list twice adds only new ids. The read methods copy
 * cursor rows into Book or Writer objects, parsing integer columns from their string form. They
 * split books on whether is_downloaded is zero, and updateBookTable sets that column to 2.
 */
package talritec.bardhamanhouse.datasoft.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class BBHDatabaseManager 
{
	/**
	 * Kept only so that open() can build the helper.
	 */
	private Context context;		
	/**
	 * Null until open() runs, and each query method dereferences it, so calling one of them first
	 * throws NullPointerException.
	 */
	private SQLiteDatabase database;
	/**
	 * Created by open(); closing it also closes the database object it handed out.
	 */
	private BBHDatabaseHelper dbHelper;
	
	/**
	 * File name of the database inside the app's private storage.
	 */
	private static final String DB_NAME = "banglabookhouse";
	/**
	 * Passed to the helper. Raising it makes SQLiteOpenHelper call onUpgrade, whose body is empty,
	 * so the tables of an installed database keep their old shape.
	 */
	private static final int DB_VERSION = 2;
	
	public BBHDatabaseManager (Context context)
	{
		this.context = context;
	}
	
	/**
	 * Each call builds a new helper and replaces both fields. getWritableDatabase runs onCreate
	 * when the file does not exist yet. It returns this so a call can be chained, as in new
	 * BBHDatabaseManager(ctx).open().
	 */
	public BBHDatabaseManager open()
	{
		dbHelper = new BBHDatabaseHelper(context);		
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close()
	{
		// Before open() has run, dbHelper is null and this line throws NullPointerException.
		dbHelper.close();
	}
	
	//-------------------------------------------------------------------//
	// Book Table Manager
	//-------------------------------------------------------------------//
	public void insertBooks (ArrayList <Book> book)
	{
		// For each book a select on book_id decides between skipping and inserting. Repeats inside
		// the list also collapse, because the later copy finds the row the earlier one inserted.
		// Example: ids 5, 7, 5 with 7 already stored insert a single row, for 5.
		for (int i=0; i<book.size(); i++)
		{
			Book books = book.get(i);	
			
			// The id is quoted as text. Because the column has integer affinity, SQLite converts
			// '5' to 5 before comparing, so the match still works.
			String query = "select * from "+Book.BOOK_TABLE+" where book_id = '"+books.book_id+"'";
			Cursor cursor = database.rawQuery(query, null);
			if (cursor.getCount()>0)
			{
				// The id already exists: it is only printed, and the stored row keeps its old
				// values.
				System.out.println("Book ID: "+books.book_id);
			}
			else
			{
				// Keys are the column names held in Book. Boolean fields are stored as 1 or 0, and
				// a null Boolean is stored as NULL.
				ContentValues row = new ContentValues();
				
				row.put(Book.BOOK_ID, books.book_id);
				row.put(Book.TITLE_BOOK, books.title);
				row.put(Book.FILE_NAME_BOOK, books.file_name);
				row.put(Book.FRONT_IMAGE_BOOK, books.front_image);
				row.put(Book.IN_APP_ID_BOOK, books.in_app_purchase_id);
				row.put(Book.IS_ARCHIVE_BOOK, books.is_archive);
				row.put(Book.IS_DOWNLOADED_BOOK, books.is_downloaded);
				row.put(Book.IS_FREE_BOOK, books.is_free);
				row.put(Book.LAST_READ_PAGE_BOOK, books.last_read_page_no);
				row.put(Book.CATEGORY_ID_BOOK, books.category_id);
				row.put(Book.WRITER_ID_BOOK, books.writer_id);
				row.put(Book.PUBLISHER_ID_BOOK, books.publisher_id);
	
				database.insert(Book.BOOK_TABLE, null, row);
			}
			// Closed on every pass, so only one cursor per item is open at a time.
			cursor.close();						
		}
	}
	
	public boolean bookIdIsExist (int book_id)
	{
		// Fetches whole rows only so that they can be counted. A result of true means at least one
		// row carries this book_id.
		String query = "select * from "+Book.BOOK_TABLE+" where book_id = '"+book_id+"'";
		Cursor cursor = database.rawQuery(query, null);
		boolean isExist;
		if (cursor.getCount()>0)
		{
			isExist = true;
		}
		else
		{
			isExist = false;
		}
		
		cursor.close();		
		return isExist;
	}
	
	
	//-------------------------------------------------------------------//
	// Writer Table Manager
	//-------------------------------------------------------------------//
	public void insertWriter (ArrayList <Writer> writers)
	{
		// Same skip-or-insert loop as insertBooks, keyed on writer_id in the writer table.
		for (int i=0; i<writers.size(); i++)
		{
			Writer writer = writers.get(i);
			
			String query = "select * from "+Writer.WRITER_TABLE+" where writer_id = '"+writer.writer_id+"'";
			Cursor cursor = database.rawQuery(query, null);
			if (cursor.getCount()>0)
			{
				System.out.println("Writer ID: "+writer.writer_id);
			}
			else
			{
				ContentValues row = new ContentValues();
				
				row.put(Writer.COUNTRY_WRITER, writer.country);
				row.put(Writer.FRONT_IMAGE_WRITER, writer.front_image);
				row.put(Writer.IS_ARCHIVE_WRITER, writer.is_archive);
				row.put(Writer.IS_BOOKMARKED_WRITER, writer.is_bookmarked);
				row.put(Writer.IS_DOWNLOADED_WRITER, writer.is_downloaded);
				row.put(Writer.NAME_WRITER, writer.name);
				row.put(Writer.WRITER_ID, writer.writer_id);
	
				database.insert(Writer.WRITER_TABLE, null, row);
			}
			cursor.close();
	}
}
	public boolean writerIdIsExist (int writer_id)
	{
		// True when at least one writer row has this writer_id; the id is also printed when it is
		// found.
		String query = "select * from "+Writer.WRITER_TABLE+" where writer_id = '"+writer_id+"'";
		Cursor cursor = database.rawQuery(query, null);
		boolean isExist;
		if (cursor.getCount()>0)
		{
			isExist = true;
			System.out.println("Book ID: "+writer_id);
		}
		else
		{
			isExist = false;
		}
		
		cursor.close();
		return isExist;
	}
	
	//-------------------------------------------------------------------//
	// Publisher Table Manager
	//-------------------------------------------------------------------//
	public void insertPublisher (ArrayList <Publisher> publishers)
	{
		// Same skip-or-insert loop as insertBooks, keyed on publisher_id in the publisher table.
		for (int i=0; i<publishers.size(); i++)
		{
			Publisher publisher = publishers.get(i);
			
			String query = "select * from "+Publisher.PUBLISHER_TABLE+" where publisher_id = '"+publisher.publisher_id+"'";
			Cursor cursor = database.rawQuery(query, null);
			if (cursor.getCount()>0)
			{
				System.out.println("Publisher ID: "+publisher.publisher_id);
			}
			else
			{
				ContentValues row = new ContentValues();
				
				row.put(Publisher.ADDRESS_PUBLISHER, publisher.address);
				row.put(Publisher.FRONT_IMAGE_PUBLISHER, publisher.front_image);
				row.put(Publisher.IS_ARCHIVE_PUBLISHER, publisher.is_archive);
				row.put(Publisher.IS_DOWNLOADED_PUBLISHER, publisher.is_downloaded);
				row.put(Publisher.MAIL_PUBLISHER, publisher.mail);
				row.put(Publisher.NAME_PUBLISHER, publisher.name);
				row.put(Publisher.PHONE_PUBLISHER, publisher.phone);
				row.put(Publisher.PUBLISHER_ID, publisher.publisher_id);
	
				database.insert(Publisher.PUBLISHER_TABLE, null, row);
			}
			cursor.close();
		}
	}
	
	public boolean publisherIdIsExist (int publisher_id)
	{
		
		// True when at least one publisher row has this publisher_id.
		String query = "select * from "+Publisher.PUBLISHER_TABLE+" where publisher_id = '"+publisher_id+"'";
		Cursor cursor = database.rawQuery(query, null);
		boolean isExist;
		if (cursor.getCount()>0)
		{
			isExist = true;
			System.out.println("Book ID: "+publisher_id);
		}
		else
		{
			isExist = false;
		}
		
		cursor.close();
		return isExist;
	}	
	
	//-------------------------------------------------------------------//
	// Category Table Manager
	//-------------------------------------------------------------------//
	public void insertCategory (ArrayList <Category> categories)
	{
		// Same skip-or-insert loop as insertBooks, keyed on category_id. parent_id is copied as
		// given, and the code does not check that a matching category exists.
		for (int i=0; i<categories.size(); i++)
		{
			Category category = categories.get(i);
			
			String query = "select * from "+Category.CATEGORY_TABLE+" where category_id = '"+category.category_id+"'";
			Cursor cursor = database.rawQuery(query, null);
			if (cursor.getCount()>0)
			{
				System.out.println("Category ID: "+category.category_id);
			}
			else
			{		

				ContentValues row = new ContentValues();
				
				row.put(Category.CATEGORY_ID, category.category_id);
				row.put(Category.FRONT_IMAGE_CATEGORY, category.front_image);
				row.put(Category.IS_ARCHIVE_CATEGORY, category.is_archive);
				row.put(Category.IS_BOOKMARKED_CATEGORY, category.is_bookmarked);
				row.put(Category.IS_DOWNLOADED_CATEGORY, category.is_downloaded);
				row.put(Category.PARENT_ID_CATEGORY, category.parent_id);
				row.put(Category.TITLE_CATEGORY, category.title);
	
				database.insert(Category.CATEGORY_TABLE, null, row);
			}
			cursor.close();
		}
	}
	
	public boolean categoryIdIsExist (int category_id)
	{
		// True when at least one category row has this category_id.
		String query = "select * from "+Category.CATEGORY_TABLE+" where category_id = '"+category_id+"'";
		Cursor cursor = database.rawQuery(query, null);
		boolean isExist;
		if (cursor.getCount()>0)
		{
			isExist = true;
			System.out.println("Book ID: "+category_id);
		}
		else
		{
			isExist = false;
		}
		
		cursor.close();
		return isExist;
	}
	
	
	//-------------------------------------------------------------------//
	// Update Book Table Manager
	//-------------------------------------------------------------------//
	public void updateBooks (Book[] book)
	{
		
	}
	
	public ArrayList<Book> readAllBook()
	{
		ArrayList <Book> books = new ArrayList<Book>();
		
		// Selects every book whose is_downloaded is not zero, in whatever order SQLite returns
		// them, since there is no ORDER BY. A row with NULL in is_downloaded matches neither this
		// query nor the one in readAllNonDownloadedBooks.
		String query = "select * from "+Book.BOOK_TABLE+" where "+Book.IS_DOWNLOADED_BOOK+"!=0";
		Cursor cursor = database.rawQuery(query, null);
		
		while (cursor.moveToNext())
		{
			Book book = new Book();
			
			// Integer columns are read as strings and then parsed, so a stored 5 comes back as
			// "5". A NULL column gives null, and parseInt(null) throws NumberFormatException,
			// which ends the whole read.
			book.book_id 			= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.BOOK_ID)));
			book.category_id		= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.CATEGORY_ID_BOOK)));
			book.file_name 			= cursor.getString(cursor.getColumnIndex(Book.FILE_NAME_BOOK));
			book.front_image		= cursor.getString(cursor.getColumnIndex(Book.FRONT_IMAGE_BOOK));
			book.in_app_purchase_id = cursor.getString(cursor.getColumnIndex(Book.IN_APP_ID_BOOK));
			// Flags are rebuilt with getInt != 0. A NULL column reads as 0 and becomes false.
			book.is_archive 		= cursor.getInt(cursor.getColumnIndex(Book.IS_ARCHIVE_BOOK)) != 0;
			book.is_downloaded 		= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.IS_DOWNLOADED_BOOK)));
			book.is_free 			= cursor.getInt(cursor.getColumnIndex(Book.IS_FREE_BOOK)) != 0;
			book.title 				= cursor.getString(cursor.getColumnIndex(Book.TITLE_BOOK));
			book.writer_id 			= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.WRITER_ID_BOOK)));
			// last_read_page_no is not read here, so it stays 0 in each returned Book.
			book.publisher_id 		= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.PUBLISHER_ID_BOOK)));
			
			System.out.println("book name: "+book.book_id+" is downloaded = "+book.is_downloaded);
			books.add(book);	
		}
		cursor.close();
		return books;
		
	}
	public Book readBookInformationbyBookId(int book_id){
		
		// Returns a new Book even when no row matches, with its ints at 0 and its Strings and
		// Booleans null. When several rows share the id, each pass overwrites the fields, so the
		// last row read wins.
		String query = "select * from "+Book.BOOK_TABLE+" where book_id = '"+book_id+"'";
		Cursor cursor = database.rawQuery(query, null);
		Book book = new Book();
		while (cursor.moveToNext())
		{
			
			
			book.book_id 			= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.BOOK_ID)));
			System.out.println("book id is : "+ Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.BOOK_ID))));
			book.category_id		= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.CATEGORY_ID_BOOK)));
			book.file_name 			= cursor.getString(cursor.getColumnIndex(Book.FILE_NAME_BOOK));
			book.front_image		= cursor.getString(cursor.getColumnIndex(Book.FRONT_IMAGE_BOOK));
			book.in_app_purchase_id = cursor.getString(cursor.getColumnIndex(Book.IN_APP_ID_BOOK));
			book.is_archive 		= cursor.getInt(cursor.getColumnIndex(Book.IS_ARCHIVE_BOOK)) != 0;
			book.is_downloaded 		= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.IS_DOWNLOADED_BOOK)));
			book.is_free 			= cursor.getInt(cursor.getColumnIndex(Book.IS_FREE_BOOK)) != 0;
			book.title 				= cursor.getString(cursor.getColumnIndex(Book.TITLE_BOOK));
			book.writer_id 			= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.WRITER_ID_BOOK)));
			book.publisher_id 		= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.PUBLISHER_ID_BOOK)));
				
			// A second query fills writer_front_image from the writer table. If no writer row
			// matches it stays null, and if several match the last one wins.
			Cursor c_writer  = database.rawQuery("select front_image from "+Writer.WRITER_TABLE+" where writer_id = '"+book.writer_id+"'", null);
			while(c_writer.moveToNext()) {
				
				book.writer_front_image = c_writer.getString(c_writer.getColumnIndex(Writer.FRONT_IMAGE_WRITER));
			}
			c_writer.close();
			
		}
		cursor.close();
		return book;
	}
	public boolean updateBookTable(int book_id)
	{
		
		// Marks the book with is_downloaded = 2. The readers count any non-zero value as
		// downloaded, so 2 moves the book into readAllBook and out of readAllNonDownloadedBooks.
		ContentValues cv = new ContentValues();
		cv.put("is_downloaded", 2);
		boolean flag=false;
		try{			
			// flag becomes true whenever update does not throw, even if no row had this book_id.
			// update returns the count of changed rows, but that count is not kept.
			database.update(Book.BOOK_TABLE, cv, "book_id='"+book_id+"'", null);
			flag=true;
		}catch(Exception e){}
		// Reads the row back only to print its id and its new is_downloaded value.
		String query = "select * from "+Book.BOOK_TABLE+" where book_id = '"+book_id+"'";
		Cursor cursor = database.rawQuery(query, null);
		while (cursor.moveToNext())
		{
			System.out.println("book id: "+Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.BOOK_ID))));
			System.out.println("is_downloaded: "+Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.IS_DOWNLOADED_BOOK))));
		}
		cursor.close();
			
		return flag;
		
	}
	public void readBooksByCategory (int categoryId)
	{
		
	}
	
	
	public void readBooksByPublisher (int publisherId)
	{
		
	}
	
	
	public ArrayList<Book> readBooksByWriter (int writerId)
	{
		// Returns every book by this writer, whatever its is_downloaded value. Unlike readAllBook,
		// it fills last_read_page_no and leaves is_archive null.
		Cursor c = database.rawQuery("select * from "+Book.BOOK_TABLE+" where "+Book.WRITER_ID_BOOK+"='"+writerId+"'", null);
		ArrayList <Book> books = new ArrayList<Book>();	        
    	while (c.moveToNext())
    	{
    		Book book = new Book();    		

			book.book_id = Integer.parseInt(c.getString(c.getColumnIndex(Book.BOOK_ID)).toString());
			book.category_id = Integer.parseInt(c.getString(c.getColumnIndex(Book.CATEGORY_ID_BOOK)).toString());
			// Calling toString() on a String column that is NULL throws NullPointerException. A
			// book with no file name, image, purchase id or title therefore stops the whole read.
			book.file_name = c.getString(c.getColumnIndex(Book.FILE_NAME_BOOK)).toString();
			book.front_image = c.getString(c.getColumnIndex(Book.FRONT_IMAGE_BOOK)).toString();
			book.in_app_purchase_id = c.getString(c.getColumnIndex(Book.IN_APP_ID_BOOK)).toString();
			book.is_free = c.getInt(c.getColumnIndex(Book.IS_FREE_BOOK)) != 0;
			book.last_read_page_no = Integer.parseInt(c.getString(c.getColumnIndex(Book.LAST_READ_PAGE_BOOK)).toString());     
			book.publisher_id = Integer.parseInt(c.getString(c.getColumnIndex(Book.PUBLISHER_ID_BOOK)).toString());
			book.title = c.getString(c.getColumnIndex(Book.TITLE_BOOK)).toString();
			book.writer_id = Integer.parseInt(c.getString(c.getColumnIndex(Book.WRITER_ID_BOOK)).toString());	
			book.is_downloaded = Integer.parseInt(c.getString(c.getColumnIndex(Book.IS_DOWNLOADED_BOOK)).toString());		
			books.add(book);
			
    	}
    	c.close();
		return books;		
	}
	
	
	public void readAllBookmark ()
	{
		
	}
	
	
	public void readBookmarkByBookId ()
	{
		
	}
	
	
	public void readBooksByCategoryTitle ()
	{
		
	}
	
	
	public void readBooksByPublisherTitle ()
	{
		
	}
	
	
	public void readBooksByWriterTitle ()
	{
		
	}

	public void readAllCategory ()
	{
		
	}
	
	
	public void readAllPublisher ()
	{
		
	}
	
	public ArrayList<Writer> readAllWriter ()
	{
		ArrayList<Writer> writers = new ArrayList<Writer>();
		
		// Walks every writer row, but adds a writer only if at least one of their books has a
		// non-zero is_downloaded. This costs one extra query per writer. Example: if writer 1 has
		// one book at 0 and writer 2 has one book at 2, only writer 2 is returned.
		String query = "select * from "+Writer.WRITER_TABLE;
		Cursor cursor = database.rawQuery(query, null);
		
		while (cursor.moveToNext())
		{
			Writer writer = new Writer();

			// Column names are written here as literals rather than Writer constants, so they must
			// match the names used in onCreate.
			writer.writer_id		= Integer.parseInt(cursor.getString(cursor.getColumnIndex("writer_id")));
			writer.name			= cursor.getString(cursor.getColumnIndex("name"));
			writer.country			= cursor.getString(cursor.getColumnIndex("country"));
			writer.front_image		= cursor.getString(cursor.getColumnIndex("front_image"));
			writer.is_archive		= cursor.getInt(cursor.getColumnIndex("is_archive")) != 0;
			writer.is_bookmarked 	= cursor.getInt(cursor.getColumnIndex("is_bookmarked")) != 0;
			writer.is_downloaded 	= Integer.parseInt(cursor.getString(cursor.getColumnIndex("is_downloaded")));

			Cursor c_book = database.rawQuery("select * from "+Book.BOOK_TABLE+" where "+Book.WRITER_ID_BOOK+"='"+writer.writer_id+"' and "+Book.IS_DOWNLOADED_BOOK+"!=0", null);
			if(c_book.getCount() > 0){
				writers.add(writer);	
			}
			c_book.close();
			
		}
		
		cursor.close();
		
		
		return writers;		
	}
	
	public ArrayList<Book> readAllNonDownloadedBooks()
	{
		ArrayList <Book> books = new ArrayList<Book>();
		
		// The opposite filter to readAllBook: only books whose is_downloaded equals 0.
		String query = "select * from "+Book.BOOK_TABLE+" where "+Book.IS_DOWNLOADED_BOOK+"=0";
		Cursor cursor = database.rawQuery(query, null);
		
		while (cursor.moveToNext())
		{
			Book book = new Book();
			
			book.book_id 			= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.BOOK_ID)));
			book.category_id		= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.CATEGORY_ID_BOOK)));
			book.file_name 			= cursor.getString(cursor.getColumnIndex(Book.FILE_NAME_BOOK));
			book.front_image		= cursor.getString(cursor.getColumnIndex(Book.FRONT_IMAGE_BOOK));
			book.in_app_purchase_id = cursor.getString(cursor.getColumnIndex(Book.IN_APP_ID_BOOK));
			book.is_archive 		= cursor.getInt(cursor.getColumnIndex(Book.IS_ARCHIVE_BOOK)) != 0;
			book.is_downloaded 		= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.IS_DOWNLOADED_BOOK)));
			book.is_free 			= cursor.getInt(cursor.getColumnIndex(Book.IS_FREE_BOOK)) != 0;
			book.title 				= cursor.getString(cursor.getColumnIndex(Book.TITLE_BOOK));
			book.writer_id 			= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.WRITER_ID_BOOK)));
			book.publisher_id 		= Integer.parseInt(cursor.getString(cursor.getColumnIndex(Book.PUBLISHER_ID_BOOK)));
			
			System.out.println("book name: "+book.book_id+" is downloaded = "+book.is_downloaded);
			books.add(book);	
		}
		cursor.close();
		return books;
	}
	
	/**
	 * Opens or creates DB_NAME at DB_VERSION. As a non-static inner class it can read the outer
	 * class's private constants.
	 */
	private class BBHDatabaseHelper extends SQLiteOpenHelper
	{
		public BBHDatabaseHelper(Context context)
		{
			super (context, DB_NAME, null, DB_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db)
		{								

			// Android normally creates android_metadata itself. IF NOT EXISTS lets this statement
			// run without error when the table is already there.
			db.execSQL("CREATE TABLE IF NOT EXISTS android_metadata ('locale' TEXT DEFAULT 'en_US')");
			
			System.out.println("* book table *");
			// Each table gets its own autoincrement id, separate from the external ids such as
			// book_id. book_id has no unique constraint, so one row per id depends only on the
			// check in insertBooks.
			db.execSQL("create table IF NOT EXISTS "+Book.BOOK_TABLE+ " (id integer not null primary key autoincrement,"
	    			+Book.BOOK_ID+" integer, "
	    			+Book.CATEGORY_ID_BOOK+" integer,"
	    			+Book.FILE_NAME_BOOK+" text,"
	    			+Book.FRONT_IMAGE_BOOK+" text,"
	    			+Book.IN_APP_ID_BOOK+" text,"
	    			+Book.IS_ARCHIVE_BOOK+" integer,"
	    			+Book.IS_DOWNLOADED_BOOK+" integer,"
	    			+Book.IS_FREE_BOOK+" integer,"
	    			+Book.LAST_READ_PAGE_BOOK+" integer,"
	    			+Book.PUBLISHER_ID_BOOK+" integer,"
	    			+Book.TITLE_BOOK+" text,"
	    			+Book.WRITER_ID_BOOK+" integer);");
			System.out.println("# book table #");
			
			
			System.out.println("* category table *");
	    	// front_image and title are declared integer, but insertCategory writes Strings into
	    	// them. Integer affinity keeps non-numeric text as text, so the values survive
	    	// unchanged.
	    	db.execSQL("create table if not exists "+Category.CATEGORY_TABLE+" ( id integer not null primary key autoincrement, "
	    			+ Category.CATEGORY_ID+" integer, "
	    			+Category.FRONT_IMAGE_CATEGORY+" integer, "
	    			+Category.IS_ARCHIVE_CATEGORY+" integer, "
	    			+Category.IS_BOOKMARKED_CATEGORY+" integer, "
	    			+Category.PARENT_ID_CATEGORY+" integer, "
	    			+Category.TITLE_CATEGORY+" integer, "
	    			+Category.IS_DOWNLOADED_CATEGORY+" integer);");
	    	System.out.println("# category table #");

			System.out.println("* writer table *");
	    	// Writer front_image is likewise declared integer and holds text, which
	    	// readBookInformationbyBookId reads back with getString.
	    	db.execSQL("create table if not exists "+Writer.WRITER_TABLE+" ( id integer not null primary key autoincrement, "
	    			+ Writer.WRITER_ID+" integer, "
	    			+Writer.NAME_WRITER+" text, "
	    			+Writer.FRONT_IMAGE_WRITER+" integer, "
	    			+Writer.COUNTRY_WRITER+" text, "
	    			+Writer.IS_ARCHIVE_WRITER+" integer, "
	    			+Writer.IS_BOOKMARKED_WRITER+" integer, "
	    			+Writer.IS_DOWNLOADED_WRITER+" integer);");
	    	System.out.println("# writer table #");
	    	
	    	System.out.println("* publisher table *");
	    	// Address, mail and name are declared integer, but insertPublisher writes strings.
	    	// SQLite keeps non-numeric text as text. Phone is text, so a leading zero stays.
	    	db.execSQL("create table if not exists "+Publisher.PUBLISHER_TABLE+" (id integer not null primary key autoincrement, "
	    			+Publisher.PUBLISHER_ID+" integer, "
	    			+Publisher.PHONE_PUBLISHER+" text,"
	    			+Publisher.ADDRESS_PUBLISHER+" integer,"
	    			+Publisher.FRONT_IMAGE_PUBLISHER+" integer,"
	    			+Publisher.IS_ARCHIVE_PUBLISHER+" integer,"
	    			+Publisher.IS_DOWNLOADED_PUBLISHER+" integer ,"	    			
	    			+Publisher.MAIL_PUBLISHER+" integer ,"
	    			+Publisher.NAME_PUBLISHER+" integer )");
	    	System.out.println("# publisher table #");
			}

		/**
		 * Empty, so raising DB_VERSION neither alters nor drops the existing tables. New columns
		 * added to onCreate reach only databases created after the change.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
	}
	
}
