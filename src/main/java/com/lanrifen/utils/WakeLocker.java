/*
 * Keeps one partial wake lock in a static field shared by every caller, so the processor keeps
 * running until release is called.
 */
package com.lanrifen.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock at a time: acquire takes it (letting go of an earlier one), release lets it
 * go.
 */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "lanrifen:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		// isHeld guards release, so calling it twice or before any acquire does nothing.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		wakeLock = null;
	}
}
