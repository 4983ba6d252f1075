/*
 * Builds the home shelf as a list of rows with three covers each, and the last pressed button
 * chooses what it holds: downloaded books, their writers or store books. Every resume and every
 * button press opens the database again, rereads all three lists and replaces the adapter, so the
 * shelf follows the stored download marks. The static books and writers lists are overwritten on
 * each read, and their order must match the columns built from them. bookListAdapter and
 * splitIntoColumns also serve the writer shelf.
 */
package talritec.bardhamanhouse.datasoft;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import talritec.bardhamanhouse.datasoft.database.BBHDatabaseManager;
import talritec.bardhamanhouse.datasoft.database.Book;
import talritec.bardhamanhouse.datasoft.database.Writer;

/**
 * The shelf: covers of the downloaded books ("book"), of the writers of those books ("writer")
 * or of the books still in the book store ("store"), three to a row.
 */
public class BanglaBookShelfHome extends Activity implements View.OnClickListener {

	// Read by BanglaBookShelfCustomListAdapter to turn a tapped cover into its book or writer.
	public static ArrayList<Book> books = new ArrayList<Book>();
	public static ArrayList<Writer> writers = new ArrayList<Writer>();
	/**
	 * Starts as "book", so the first showing is the downloaded books; only the three button ids
	 * change it, and a click from any other view leaves it as it was.
	 */
	private String shelfType = "book";
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shelf_home);
		listView = (ListView) findViewById(R.id.shelfList);
		findViewById(R.id.btnMyBooks).setOnClickListener(this);
		findViewById(R.id.btnWriters).setOnClickListener(this);
		findViewById(R.id.btnBookStore).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A download or a new start may have changed the books, so the shelf is read again.
		showShelf();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnMyBooks:
			shelfType = "book";
			break;
		case R.id.btnWriters:
			shelfType = "writer";
			break;
		case R.id.btnBookStore:
			shelfType = "store";
			break;
		}
		showShelf();
	}

	private void showShelf() {
		// All three lists are read every time, even the ones the current type will not show, so
		// the static books and writers stay current whichever view is up; the manager is closed
		// before any adapter is built.
		BBHDatabaseManager databaseManager = new BBHDatabaseManager(this).open();
		books = databaseManager.readAllBook();
		writers = databaseManager.readAllWriter();
		ArrayList<Book> storeBooks = databaseManager.readAllNonDownloadedBooks();
		databaseManager.close();

		// The store view needs book ids beside the covers, so it goes through bookListAdapter and
		// not the shelf adapter.
		if (shelfType.equals("store")) {
			listView.setAdapter(bookListAdapter(this, storeBooks));
			return;
		}
		// Any type other than "book" reaching here is "writer", so the covers come from the
		// writers list; the i-th cover belongs to the i-th entry of the list that the adapter
		// later reads.
		boolean showBooks = shelfType.equals("book");
		String[] images = new String[showBooks ? books.size() : writers.size()];
		for (int i = 0; i < images.length; i++) {
			images[i] = showBooks ? books.get(i).front_image : writers.get(i).front_image;
		}
		// With 4 downloaded books the split gives columns of 2, 1 and 1 covers, so the adapter has
		// two rows.
		String[][] columns = splitIntoColumns(images);
		listView.setAdapter(new BanglaBookShelfCustomListAdapter(columns[0], columns[1], columns[2],
				shelfType, this));
	}

	/**
	 * Covers and ids of these books in three columns, for a list whose taps open a downloaded book
	 * or offer the download of another.
	 */
	static OnlineBookStoreCustomListView bookListAdapter(Context context, ArrayList<Book> list) {
		// Covers and ids fill parallel arrays, and both are split by the same rule, so each id
		// stays in the same column and row as its cover.
		String[] images = new String[list.size()];
		String[] ids = new String[list.size()];
		for (int i = 0; i < images.length; i++) {
			images[i] = list.get(i).front_image;
			ids[i] = String.valueOf(list.get(i).book_id);
		}
		String[][] covers = splitIntoColumns(images);
		String[][] bookIds = splitIntoColumns(ids);
		return new OnlineBookStoreCustomListView(context, covers[0], covers[1], covers[2],
				bookIds[0], bookIds[1], bookIds[2]);
	}

	/**
	 * Contiguous columns by AssetListActivity.splitArraysIntoSubArrays' rule (7 give 3,2,2 and 8
	 * give 3,3,2), which the shelf adapter's counters assume.
	 */
	static String[][] splitIntoColumns(String[] names) {
		// The first column takes the rounded-up third and the second the rounded third. Example: a
		// length of 2 gives one = 1, two = 1 and an empty third column; a length of 0 gives three
		// empty columns.
		int one = (names.length + 2) / 3;
		int two = (names.length + 1) / 3;
		return new String[][] { Arrays.copyOfRange(names, 0, one),
				Arrays.copyOfRange(names, one, one + two),
				Arrays.copyOfRange(names, one + two, names.length) };
	}
}
