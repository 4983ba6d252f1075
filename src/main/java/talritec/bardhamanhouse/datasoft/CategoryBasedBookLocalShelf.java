/*
 * Shows one writer's books, downloaded or not, as rows of three covers built by
 * BanglaBookShelfHome.bookListAdapter. The ListView is made in code and refilled from the database
 * on every resume, so a download started from it shows on return.
 */
package talritec.bardhamanhouse.datasoft;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import talritec.bardhamanhouse.datasoft.database.BBHDatabaseManager;
import talritec.bardhamanhouse.datasoft.database.Book;

/**
 * The books of one writer, started with the extras "type" = "book" and "id" = the writer's id.
 * Downloaded or not, they show three to a row; a tap opens a downloaded one or offers the
 * download of another.
 */
public class CategoryBasedBookLocalShelf extends Activity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		setContentView(listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BBHDatabaseManager databaseManager = new BBHDatabaseManager(this).open();
		// A missing "id" extra reads as 0; the "type" extra is never read here. The manager is
		// closed before the adapter is built.
		ArrayList<Book> books = databaseManager.readBooksByWriter(getIntent().getIntExtra("id", 0));
		databaseManager.close();
		listView.setAdapter(BanglaBookShelfHome.bookListAdapter(this, books));
	}
}
