/*
 * Checks the code entry of UserVerificationActivity in three cases: a code the book store
 * replacement refuses, a touch on the background with nothing focused, and a tap while offline.
 * Each outcome is read from what Robolectric records: toasts, log lines, preferences and started
 * activities.
 */
package talritec.bardhamanhouse.datasoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.EditText;

import example.bookstore.BookStoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, already
     * created, started and resumed.
     */
    private final UserVerificationActivity verification = Robolectric.buildActivity(UserVerificationActivity.class)
            .setup().get();
    private final EditText code = (EditText) verification.findViewById(R.id.deviceIdEditText);

    @Test
    public void theServerRefusesTheCodeAndTheFieldIsCleared() throws Exception {
        BookStoreServer bookStore = BookStoreServer.startAsProxy();
        // The server is stopped even when the wait fails; the checks below the block use only what
        // was recorded.
        try {
            code.setText("4711");
            verification.findViewById(R.id.verificationButton).performClick();
            assertTrue(Eventually.holds(() -> "Wrong Password! Try Again".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            bookStore.stop();
        }
        // The refusal came from the server: it answered 200 with "0".
        assertEquals(" 0\n", ShadowLog.getLogsForTag("ResourceTag").get(0).msg);
        // A refused code is wiped from the field and is not stored, and no next screen is started.
        assertEquals("", code.getText().toString());
        assertFalse(verification.getSharedPreferences("verificationCode", Context.MODE_PRIVATE).contains("verificationCode"));
        assertEquals(null, shadowOf(verification).getNextStartedActivity());
    }

    @Test
    public void aTouchOnTheBackgroundWithNoFocusedViewIsTaken() {
        // With no view focused, the event goes straight to the activity: a down at (10, 10) with
        // both times and the meta state set to 0.
        assertEquals(null, verification.getCurrentFocus());
        // What the activity gets when no view takes the touch.
        assertTrue(verification.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void offlineTheTapAsksForTheWirelessSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) verification.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity take its offline branch, so this test needs no
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        code.setText("4711");
        verification.findViewById(R.id.verificationButton).performClick();
        assertEquals("Please enable internet connection!", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(verification).getNextStartedActivity().getAction());
    }
}
