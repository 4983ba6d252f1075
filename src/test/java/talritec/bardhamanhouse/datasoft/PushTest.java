/*
 * Robolectric tests of push messages. The first start gets a GCM registration id, the second start
 * posts it to the server and marks it registered, and a display-message broadcast makes the splash
 * take and drop a wake lock.
 */
package talritec.bardhamanhouse.datasoft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.google.android.gcm.GCMRegistrar;

import example.bookstore.BookStoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFirstStartAsksForAnIdAndTheNextRegistersItOnTheServer() throws Exception {
        // An account of the com.google type gives the splash an email to send with the
        // registration.
        shadowOf(AccountManager.get(context)).addAccount(new Account("reader@example.com", "com.google"));
        BookStoreServer bookStore = BookStoreServer.startAsProxy();
        try {
            // The server runs for the whole test and is stopped in finally.
            Eventually.handOver(null);
            String regId = GCMRegistrar.getRegistrationId(context);
            assertFalse(regId.isEmpty());
            // After the first start the id exists but is not yet registered on the server.
            assertFalse(GCMRegistrar.isRegisteredOnServer(context));

            Eventually.handOver(null);
            assertTrue(GCMRegistrar.isRegisteredOnServer(context));
            // The server must hold the splash's name and the account's email under that id.
            assertArrayEquals(new String[] { SplashActivity.name, "reader@example.com" },
                    bookStore.registration(regId));
        } finally {
            bookStore.stop();
        }
    }

    @Test
    public void aPushMessageWakesTheDevice() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The broadcast carries the action and the message extra; the splash answers by starting
        // an activity, which started waits for.
        splash.sendBroadcast(new Intent("com.google.android.gcm.demo.app.DISPLAY_MESSAGE")
                .putExtra("message", "A new book is in the store"));
        Eventually.started(splash);

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        ShadowPowerManager.ShadowWakeLock shadow = shadowOf(wakeLock);
        // One hold and none left over means the lock was taken exactly once and then released.
        assertEquals(1, shadow.getTimesHeld());
        assertFalse(wakeLock.isHeld());
    }
}
