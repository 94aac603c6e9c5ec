/*
 * A polling wait for tests that mix Robolectric's paused main looper with real background threads.
 */
package com.lansanix.musicvideomaster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while background work (AsyncTask, Glide, ffmpeg) finishes. */
final class Idle {
    private Idle() {
    }

    static void until(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Idling first runs the posted callbacks, so the check sees what they did.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a failed check, so a condition that is already
            // true passes even with a zero timeout.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
