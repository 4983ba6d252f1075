/*
 * Robolectric tests of the store view. A tap on a book that is not downloaded offers its download:
 * on success the PDF and the writer's image are saved and the book opens, and on failure the files
 * and the database stay as they were. Offline, the same tap offers the Wi-Fi settings, and a tap
 * on a downloaded book offers to open it. Every test starts the app through Eventually.handOver,
 * so the splash screen has filled the database and copied the files before any tap.
 */
package talritec.bardhamanhouse.datasoft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ListView;

import example.bookstore.BookStoreServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import talritec.bardhamanhouse.datasoft.database.BBHDatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * External-storage folder where downloads land; the tests check files under its PdfResource
     * and ImageResource.
     */
    private final File home = new File(Environment.getExternalStorageDirectory(), ".BanglaBookHouse");

    /** The home screen's store view, with Kabuliwala (book 3) first in its first column. */
    private BanglaBookShelfHome store() throws Exception {
        // The shelf is built from the splash screen's own hand-over intent, so it sees the state
        // that a full start leaves.
        BanglaBookShelfHome shelf = Robolectric.buildActivity(BanglaBookShelfHome.class, Eventually.handOver(null))
                .setup().get();
        shelf.findViewById(R.id.btnBookStore).performClick();
        // The store's books 3 and 6 split as [3], [6], [], so row 0's first slot is book 3, and
        // its tap raises the download dialog.
        ShelfTest.row((ListView) shelf.findViewById(R.id.shelfList), 0).findViewById(R.id.ivOne).performClick();
        return shelf;
    }

    /**
     * Returns the newest alert dialog after checking its title, so a test fails early when a
     * different dialog came up.
     */
    private static AlertDialog dialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        return dialog;
    }

    @Test
    public void downloadFetchesTheBookAndWriterImageAndOpensTheBook() throws Exception {
        // The server is started before any tap and stopped in finally, so a failing assertion
        // cannot leave it running.
        BookStoreServer bookStore = BookStoreServer.startAsProxy();
        try {
            File writerImage = new File(home, "ImageResource/writer_rabindranath.png");
            BanglaBookShelfHome shelf = store();
            // The writer image copied at start is deleted, and delete must return true, so the
            // later length check shows that the download fetched it again.
            assertTrue(writerImage.delete());
            dialog("Kabuliwala").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            // The download runs in the background; started keeps idling the looper until the next
            // activity start appears.
            Intent opened = Eventually.started(shelf);
            assertEquals(BookLauncherActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("kabuliwala.pdf", opened.getStringExtra("file_name"));
            // The saved PDF must match the server's file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(BookStoreServer.FILES, "pdf/kabuliwala.pdf").toPath()),
                    Files.readAllBytes(new File(home, "PdfResource/kabuliwala.pdf").toPath()));
            assertTrue(writerImage.length() > 0);
            BBHDatabaseManager databaseManager = new BBHDatabaseManager(context).open();
            // Mark 2 is the value updateBookTable sets, which moves book 3 from the store to the
            // shelf.
            assertEquals(2, databaseManager.readBookInformationbyBookId(3).is_downloaded);
            databaseManager.close();
        } finally {
            bookStore.stop();
        }
    }

    @Test
    public void aFailedDownloadIsToldAndLeavesTheBookAndWriterImageAsTheyWere() throws Exception {
        // The server is stopped before any tap, so the download is expected to fail.
        BookStoreServer.startAsProxy().stop();
        BanglaBookShelfHome shelf = store();
        dialog("Kabuliwala").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The failure toast comes from background work, so it is polled; after it no activity may
        // have been started.
        assertTrue(Eventually.holds(() -> "download failed".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(shelf).getNextStartedActivity());
        // Unlike the success test, the writer image is kept here, and it must still hold bytes
        // after the failure.
        assertTrue(new File(home, "ImageResource/writer_rabindranath.png").length() > 0);
        BBHDatabaseManager databaseManager = new BBHDatabaseManager(context).open();
        // Book 3 keeps mark 0, so it stays in the store.
        assertEquals(0, databaseManager.readBookInformationbyBookId(3).is_downloaded);
        databaseManager.close();
    }

    @Test
    public void offlineTheTapOffersTheWifiSettings() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector report false, which turns the tap into
        // the no-internet dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BanglaBookShelfHome shelf = store();
        dialog("No Internet!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The positive button opens the Wi-Fi settings, and no download runs, so the PDF is never
        // written.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Eventually.started(shelf).getAction());
        assertFalse(new File(home, "PdfResource/kabuliwala.pdf").exists());
    }

    @Test
    public void aDownloadedBookOffersToOpenIt() throws Exception {
        // The hand-over is needed only to fill the database and copy the files; its intent is not
        // used.
        Eventually.handOver(null);
        Intent writer = new Intent(context, CategoryBasedBookLocalShelf.class).putExtra("type", "book").putExtra("id", 1);
        CategoryBasedBookLocalShelf writerShelf = Robolectric.buildActivity(CategoryBasedBookLocalShelf.class, writer)
                .setup().get();
        // Writer 1's books 1, 2 and 3 stand one to a column; Gitanjali (1) is downloaded.
        ShelfTest.row(ShelfTest.writerShelfList(writerShelf), 0).findViewById(R.id.ivOne).performClick();
        // For a downloaded book the dialog's title names the book, and its positive button opens
        // the PDF instead of downloading it.
        AlertDialog dialog = dialog("Gitanjali is already downloaded!");
        assertEquals("open pdf", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Opening goes through BookLauncherActivity by file name, as on the home shelf.
        Intent opened = Eventually.started(writerShelf);
        assertEquals(BookLauncherActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("gitanjali.pdf", opened.getStringExtra("file_name"));
    }
}
