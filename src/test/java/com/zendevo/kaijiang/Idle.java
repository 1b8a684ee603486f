/*
 * Test helper that pumps the main looper until a condition holds or a timeout passes, sleeping
 * between checks so other threads can post their results.
 */
package com.zendevo.kaijiang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, while network threads answer. */
public final class Idle {

    private Idle() {
    }

    public static boolean until(BooleanSupplier condition, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // The looper is idled before each check, so even a timeout of 0 runs the queued tasks
            // once and tests the condition once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                // The 20 ms pause keeps the loop from spinning; a 5000 ms timeout gives at most
                // about 250 checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag keeps the interrupt visible to the caller, and the
                // wait is reported as failed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
