/*
 * Robolectric tests that walk the launcher and the live list, plus the static helpers the other
 * test classes use. clickEntry clicks a button by its position and checks the intent it started
 * with nextStarted; openEntry also builds the screen that intent opens. waitFor pumps the main
 * looper for asynchronous results.
 */
package com.beltarel.cricketlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher and the live list, as a user goes through them; with the steps the other tests share. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLiveListAndHighlights() {
        MainActivity main = launch();
        clickEntry(main, 0, Live_1.class);
        // Both clicks use the same MainActivity; each start intent is consumed by nextStarted, so
        // the second check sees only the second start.
        clickEntry(main, 1, Highlights.class);
    }

    @Test
    public void liveListOpensEachChannel() {
        Live_1 live = openEntry(launch(), 0, Live_1.class);
        clickEntry(live, 0, Button1.class);
        clickEntry(live, 1, Button2.class);
        clickEntry(live, 2, Button3.class);
        clickEntry(live, 3, Button4.class);
    }

    static MainActivity launch() {
        // setup() takes the activity through create, start and resume, so its layout can be
        // clicked at once.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the button at this place in the screen's layout and builds the screen it opens. */
    static <T extends Activity> T openEntry(Activity from, int index, Class<T> screen) {
        return Robolectric.buildActivity(screen, clickEntry(from, index, screen)).setup().get();
    }

    /** Clicks the button at this place in the screen's layout; it must start that screen. */
    static Intent clickEntry(Activity from, int index, Class<?> screen) {
        ViewGroup content = from.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(index).performClick();
        return nextStarted(from, screen);
    }

    static Intent nextStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each start can be checked only
        // once; if nothing was started, the next line fails on a null intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        // 200 rounds of 50 ms make the ten-second limit; the condition is tested before each
        // round, so one that already holds costs no wait.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Tested once more, so a condition that never held fails here.
        assertTrue(condition.getAsBoolean());
    }
}
