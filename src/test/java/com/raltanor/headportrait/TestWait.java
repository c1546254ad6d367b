package com.raltanor.headportrait;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits in a test for the work the app hands to other threads (requests answered on OkHttp's
 * threads, files read on its own): runs the main loop until a condition holds or a time passes.
 */
public final class TestWait {

    private TestWait() {
    }

    /**
     * Runs the main loop every 25 ms until done holds, for millis at most, and says whether it
     * holds. done is asked once before the first wait and once after each run of the loop, and no
     * more once it holds.
     */
    public static boolean reached(int millis, BooleanSupplier done) throws InterruptedException {
        boolean reached = done.getAsBoolean();
        for (int waited = 0; !reached && waited < millis; waited += 25) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            reached = done.getAsBoolean();
        }
        return reached;
    }

    /** As reached, and the test fails where done does not hold within millis. */
    public static void until(int millis, BooleanSupplier done) throws InterruptedException {
        assertTrue("not reached within " + millis + " ms", reached(millis, done));
    }
}
