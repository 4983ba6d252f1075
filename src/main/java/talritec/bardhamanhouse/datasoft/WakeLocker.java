/*
 * Holds at most one full wake lock in a static field; acquire drops any earlier lock before it
 * takes a new one that turns the screen on.
 */
package talritec.bardhamanhouse.datasoft;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the device for a push message.
 */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		// Releasing first keeps a second acquire from leaving the earlier lock held with no
		// reference to it.
		release();
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "BBH:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
