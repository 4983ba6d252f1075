/*
 * Robolectric tests of the paid book screen CopyOfHomeActivity and of AssetListActivity, the list
 * of its bundled PDFs. The purchase state lives in the BBHPurchased preferences under isPurchased.
 * When it is 0 a tap on the cover ends in a complaint, a purchase recorded with the billing helper
 * is thanked and stored as 1, and a stored 1 opens the list for the "writter" extra. The last test
 * drives the share, rate, about and exit entries that both screens carry.
 */
package talritec.bardhamanhouse.datasoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Each test gets a new activity built through setup, so the cover and the menu are already
     * laid out.
     */
    private final CopyOfHomeActivity home = Robolectric.buildActivity(CopyOfHomeActivity.class).setup().get();

    /** A tap on the book's cover, the first view of home2. */
    private void tapCover() {
        ((ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
    }

    /**
     * 0 is the default when nothing was stored, the same as unpaid.
     */
    private int purchased() {
        return home.getSharedPreferences("BBHPurchased", 0).getInt("isPurchased", 0);
    }

    private static String lastAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void unpaidTheTapEndsInTheComplaint() {
        tapCover();
        // The message is compared exactly, trailing space included, and nothing is stored or
        // started.
        assertEquals("You could not purchase the item, Please check internet settings ", lastAlert());
        assertEquals(0, purchased());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aRecordedPurchaseIsThankedAndStored() {
        // The purchase is recorded on the screen's helper with an empty second argument before the
        // tap, and the tap must turn it into the stored 1.
        home.mHelper.recordPurchase(CopyOfHomeActivity.SKU_BOOK_ITEM, "");
        tapCover();
        assertEquals("Thank you for buying this book.", lastAlert());
        assertEquals(1, purchased());
    }

    @Test
    public void onceBoughtTheTapOpensTheBooksList() {
        // Writing 1 directly skips the billing check; commit writes at once, so the tap sees it.
        home.getSharedPreferences("BBHPurchased", 0).edit().putInt("isPurchased", 1).commit();
        tapCover();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(AssetListActivity.class.getName(), list.getComponent().getClassName());
        // The extra's key is "writter", spelled as it stands.
        assertEquals("masum", list.getStringExtra("writter"));

        Activity books = Robolectric.buildActivity(AssetListActivity.class, list).setup().get();
        File copies = new File(Environment.getExternalStorageDirectory(), ".fskDirs/masum");
        // The list screen must leave nine files under .fskDirs/masum in external storage.
        assertEquals(9, copies.list().length);
        ListView rows = (ListView) books.findViewById(R.id.llist);
        // Nine files in three columns give three rows, by the 3, 3, 3 split.
        assertEquals(3, rows.getAdapter().getCount());

        // Columns hold files 1-3, 4-6 and 7-9.
        ShelfTest.row(rows, 1).findViewById(R.id.ivTwo).performClick();
        // Row 1's second slot is file 5, and the launcher gets it by dir and path, not by
        // file_name.
        Intent opened = shadowOf(books).getNextStartedActivity();
        assertEquals(BookLauncherActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("anginay_joshnate_5.pdf", opened.getStringExtra("path"));
        // dir plus path must name an existing file, which is the same join that
        // BookLauncherActivity makes.
        assertTrue(new File(opened.getStringExtra("dir") + opened.getStringExtra("path")).isFile());

        // Row 2's third slot is file 9; a long press on it only toasts its name.
        ShelfTest.row(rows, 2).findViewById(R.id.ivThree).performLongClick();
        assertEquals("anginay_joshnate_9.pdf is clicked!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuAndButtonsOfBothScreens() {
        Activity books = Robolectric.buildActivity(AssetListActivity.class,
                new Intent(home, AssetListActivity.class).putExtra("writter", "masum")).setup().get();
        // The same checks run on both screens, so their shared buttons and menu must behave alike.
        for (Activity screen : new Activity[] { home, books }) {
            screen.findViewById(R.id.idFETShare).performClick();
            assertEquals(ActivityShare.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            screen.findViewById(R.id.idRateApp).performClick();
            // Rate app opens the app's store page by its package name.
            assertEquals("https://play.google.com/store/apps/details?id=talritec.bardhamanhouse.datasoft",
                    shadowOf(screen).getNextStartedActivity().getDataString());

            assertTrue(shadowOf(screen).clickMenuItem(R.id.idShare));
            assertEquals(ActivityShare.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(shadowOf(screen).clickMenuItem(R.id.idAbout));
            Intent about = shadowOf(screen).getNextStartedActivity();
            // The about intent is built into ActivityAboutUs, whose only view must show
            // about_text.
            Activity aboutUs = Robolectric.buildActivity(ActivityAboutUs.class, about).setup().get();
            assertEquals(screen.getString(R.string.about_text),
                    ((TextView) ((ViewGroup) aboutUs.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
            // Exit must leave the screen finishing.
            assertTrue(shadowOf(screen).clickMenuItem(R.id.idExit));
            assertTrue(screen.isFinishing());
        }
    }
}
