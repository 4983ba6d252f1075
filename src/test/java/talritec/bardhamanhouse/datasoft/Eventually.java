/*
 * Test helpers that poll: holds idles the main looper and checks a condition over and over, and
 * started and handOver build on it to wait for an activity start. Every wait is bounded by the
 * same deadline, and a timeout shows up as a false from holds or as a failed assertion.
 */
package talritec.bardhamanhouse.datasoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Runs the main looper until the app's background work has made a condition true. */
final class Eventually {

    private Eventually() {
    }

    static boolean holds(Callable<Boolean> condition) throws Exception {
        // 15 seconds in nanoseconds; nanoTime is used because clock changes do not move it.
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            // Idling first runs the callbacks that background work has posted, so the condition
            // sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // The short sleep gives background threads time to post before the next idle.
            Thread.sleep(50);
        }
        return false;
    }

    /** The next activity that this one starts, once it has started one. */
    static Intent started(Activity activity) throws Exception {
        // The one-slot array lets the lambda hand the intent out, and since getNextStartedActivity
        // consumes it, the first non-null read is kept.
        Intent[] next = new Intent[1];
        assertTrue(holds(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    /** Starts the app from SplashActivity and returns its hand-over to the shelf, 3 s later. */
    static Intent handOver(Intent launch) throws Exception {
        // The returned intent is the one the splash started for the shelf, so a test can build the
        // shelf from the same start path.
        Intent shelf = started(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        assertEquals(BanglaBookShelfHome.class.getName(), shelf.getComponent().getClassName());
        return shelf;
    }
}
