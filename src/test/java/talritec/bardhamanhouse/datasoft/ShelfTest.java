/*
 * Robolectric tests of the shelves and of BBHDatabaseManager, run on the catalogue the splash
 * screen loads: books 1, 2, 4 and 5 downloaded, books 3 and 6 in the store, and their writers.
 * They check the copies made on the first start, taps in each shelf view, recycled rows and empty
 * slots, the launcher's two ways of naming a PDF, and the database's rules for inserts, lookups
 * and download marks. row and writerShelfList are shared with the other test classes.
 */
package talritec.bardhamanhouse.datasoft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import talritec.bardhamanhouse.datasoft.database.BBHDatabaseManager;
import talritec.bardhamanhouse.datasoft.database.Book;
import talritec.bardhamanhouse.datasoft.database.Publisher;
import talritec.bardhamanhouse.datasoft.database.Writer;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    /**
     * The application context is used for the database and the intents, so no activity has to
     * exist for those tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Asks the adapter for a new row view with nothing to recycle, so a test can tap into a row
     * without a laid-out list.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The covers of CategoryBasedBookLocalShelf, its only view. */
    static ListView writerShelfList(Activity writerShelf) {
        // CategoryBasedBookLocalShelf sets its ListView as the whole content, so it is the content
        // frame's first child.
        return (ListView) ((ViewGroup) writerShelf.findViewById(android.R.id.content)).getChildAt(0);
    }

    private BanglaBookShelfHome shelf() throws Exception {
        // Building the shelf from the hand-over intent gives the state after a full start.
        return Robolectric.buildActivity(BanglaBookShelfHome.class, Eventually.handOver(null)).setup().get();
    }

    @Test
    public void startLoadsTheCatalogueCopiesTheFilesAndOpensTheShelf() throws Exception {
        // A launcher intent makes this the same start a user makes from the home screen.
        Eventually.handOver(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        BBHDatabaseManager databaseManager = new BBHDatabaseManager(context).open();
        // readAllBook returns only downloaded books, 4 here, and readAllNonDownloadedBooks the
        // other 2; index 1 of the writers is the one the writers view puts in row 0's second slot.
        assertEquals(4, databaseManager.readAllBook().size());
        assertEquals(2, databaseManager.readAllNonDownloadedBooks().size());
        assertEquals("Kazi Nazrul Islam", databaseManager.readAllWriter().get(1).name);
        databaseManager.close();

        File home = new File(Environment.getExternalStorageDirectory(), ".BanglaBookHouse");
        // The bundled PDF is copied unchanged from the assets into PdfResource, and the writer
        // images go to ImageResource.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/pdf/gitanjali.pdf")),
                Files.readAllBytes(new File(home, "PdfResource/gitanjali.pdf").toPath()));
        assertTrue(new File(home, "ImageResource/writer_nazrul.png").isFile());
    }

    @Test
    public void aTapOnMyBooksOpensThatBook() throws Exception {
        BanglaBookShelfHome shelf = shelf();
        // Books 1, 2, 4 and 5 are downloaded: columns [1, 2], [4], [5].
        row((ListView) shelf.findViewById(R.id.shelfList), 0).findViewById(R.id.ivTwo).performClick();

        // Row 0's second slot is book 4, the head of the column [4]; the launcher gets its file
        // name and its title.
        Intent opened = shadowOf(shelf).getNextStartedActivity();
        assertEquals(BookLauncherActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("agnibeena.pdf", opened.getStringExtra("file_name"));
        assertEquals("Agnibeena", opened.getStringExtra("book_title"));
    }

    @Test
    public void aRecycledRowShowsAndOpensItsOwnBooksAndEmptySlotsDoNothing() throws Exception {
        BanglaBookShelfHome shelf = shelf();
        ListView list = (ListView) shelf.findViewById(R.id.shelfList);
        // Columns [1, 2], [4], [5]: the second row has only Shesher Kobita, drawn on the first row's view.
        View second = list.getAdapter().getView(1, row(list, 0), list);
        // The reused view's second image must be cleared, not left showing book 4.
        assertNull(((BitmapDrawable) ((ImageView) second.findViewById(R.id.ivTwo)).getDrawable()).getBitmap());
        second.findViewById(R.id.ivTwo).performClick();
        second.findViewById(R.id.ivThree).performClick();
        // Taps on the two empty slots start nothing.
        assertNull(shadowOf(shelf).getNextStartedActivity());
        second.findViewById(R.id.ivOne).performClick();
        // The first slot opens book 2 and not row 0's book 1, so click handling follows the new
        // position.
        assertEquals("shesher_kobita.pdf", shadowOf(shelf).getNextStartedActivity().getStringExtra("file_name"));

        // The store's books 3 and 6 leave its third column empty.
        shelf.findViewById(R.id.btnBookStore).performClick();
        // The same list variable still works, because the button replaced its adapter.
        row(list, 0).findViewById(R.id.ivThree).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aTapOnAWriterListsThatWritersBooks() throws Exception {
        BanglaBookShelfHome shelf = shelf();
        shelf.findViewById(R.id.btnWriters).performClick();
        // Row 0's second slot is the second writer, by the same split rule.
        row((ListView) shelf.findViewById(R.id.shelfList), 0).findViewById(R.id.ivTwo).performClick();

        Intent opened = shadowOf(shelf).getNextStartedActivity();
        assertEquals(CategoryBasedBookLocalShelf.class.getName(), opened.getComponent().getClassName());
        assertEquals("book", opened.getStringExtra("type"));
        // The writer's id, not its position, is passed, together with type "book".
        assertEquals(2, opened.getIntExtra("id", 0));

        Activity writerShelf = Robolectric.buildActivity(CategoryBasedBookLocalShelf.class, opened).setup().get();
        ListView list = writerShelfList(writerShelf);
        // The writer's three books fill one row, one per column, and the row's item is its first
        // cover.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("agnibeena.png", list.getAdapter().getItem(0));
        // Bidrohi, the writer's third book, is not downloaded yet: its tap offers the download.
        row(list, 0).findViewById(R.id.ivThree).performClick();
        // Bidrohi is not downloaded yet, and the dialog offering its download has the book's title
        // as its title.
        assertEquals("Bidrohi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void bookLauncherHandsTheNamedPdfToTheViewer() {
        // Named by file_name with a title, so the viewer arrives wrapped in a chooser carrying
        // that title.
        Intent byName = new Intent(context, BookLauncherActivity.class)
                .putExtra("file_name", "gitanjali.pdf").putExtra("book_title", "Gitanjali");
        Activity launcher = Robolectric.buildActivity(BookLauncherActivity.class, byName).setup().get();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Gitanjali", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent viewer = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The file is resolved under .BanglaBookHouse/PdfResource in external storage.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                ".BanglaBookHouse/PdfResource/gitanjali.pdf")), viewer.getData());
        assertEquals("application/pdf", viewer.getType());
        assertTrue(launcher.isFinishing());

        Intent byPath = new Intent(context, BookLauncherActivity.class)
                .putExtra("dir", "/sdcard/.fskDirs/masum/").putExtra("path", "anginay_joshnate_2.pdf");
        launcher = Robolectric.buildActivity(BookLauncherActivity.class, byPath).setup().get();
        viewer = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The data is a file Uri of the joined path, exactly as the strings were.
        assertEquals("file:///sdcard/.fskDirs/masum/anginay_joshnate_2.pdf", viewer.getDataString());
    }

    /**
     * Builds a free book whose file and image names come from its title; downloaded takes the raw
     * mark, 0 for the store and 1 or 2 for the shelf.
     */
    private static Book book(int id, int writer, int downloaded, String title) {
        Book book = new Book();
        book.book_id = id;
        book.writer_id = writer;
        book.is_downloaded = downloaded;
        book.title = title;
        book.file_name = title + ".pdf";
        book.front_image = title + ".png";
        book.in_app_purchase_id = "";
        book.is_free = true;
        return book;
    }

    @Test
    public void insertsSkipKnownIdsAndTheDownloadMarkMovesABook() {
        BBHDatabaseManager databaseManager = new BBHDatabaseManager(context).open();
        // Book 8 has mark 1 and writer 2; book 7 has mark 0 and writer 1.
        databaseManager.insertBooks(new ArrayList<Book>(Arrays.asList(book(7, 1, 0, "first"), book(8, 2, 1, "other"))));
        // Id 7 is inserted again with a new title and mark, and the later reads still find "first"
        // with mark 0, so a known id is skipped and not overwritten.
        databaseManager.insertBooks(new ArrayList<Book>(Arrays.asList(book(7, 1, 1, "second"))));
        Writer writer = new Writer();
        // One Writer object is reused with new values, and each insert gets a new one-element
        // list.
        for (int id = 1; id <= 2; id++) {
            writer.writer_id = id;
            writer.name = "writer " + id;
            databaseManager.insertWriter(new ArrayList<Writer>(Arrays.asList(writer)));
        }

        assertTrue(databaseManager.bookIdIsExist(7));
        assertFalse(databaseManager.bookIdIsExist(9));
        assertTrue(databaseManager.writerIdIsExist(2));
        // Only book 7 is in the store, because book 8's mark 1 already counts as downloaded.
        ArrayList<Book> notDownloaded = databaseManager.readAllNonDownloadedBooks();
        assertEquals(1, notDownloaded.size());
        assertEquals("first", notDownloaded.get(0).title);
        assertTrue(notDownloaded.get(0).is_free);
        assertEquals(1, databaseManager.readAllBook().size());
        // Only writer 2 has a downloaded book.
        assertEquals(1, databaseManager.readAllWriter().size());
        // Books read by writer 2 carry writer 2's id.
        assertEquals(2, databaseManager.readBooksByWriter(2).get(0).writer_id);

        // updateBookTable reports success and sets mark 2: book 7 leaves the store and joins the
        // shelf, and writer 1 now has a downloaded book and is listed too.
        assertTrue(databaseManager.updateBookTable(7));
        assertEquals(2, databaseManager.readBookInformationbyBookId(7).is_downloaded);
        assertEquals(0, databaseManager.readAllNonDownloadedBooks().size());
        assertEquals(2, databaseManager.readAllBook().size());
        assertEquals(2, databaseManager.readAllWriter().size());

        Publisher publisher = new Publisher();
        publisher.publisher_id = 9;
        publisher.phone = "01712345678";
        // A publisher is inserted and found by its id.
        databaseManager.insertPublisher(new ArrayList<Publisher>(Arrays.asList(publisher)));
        assertTrue(databaseManager.publisherIdIsExist(9));
        databaseManager.close();
        // The stored phone is read with raw SQL from the banglabookhouse database after the
        // manager is closed, so it checks what was written to the publisher table.
        SQLiteDatabase database = context.openOrCreateDatabase("banglabookhouse", Context.MODE_PRIVATE, null);
        Cursor phone = database.rawQuery("select phone from publisher where publisher_id = ?", new String[] { "9" });
        assertTrue(phone.moveToFirst());
        assertEquals("01712345678", phone.getString(0));
        phone.close();
        database.close();
    }
}
