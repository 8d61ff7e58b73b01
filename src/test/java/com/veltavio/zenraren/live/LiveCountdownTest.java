/*
 * Robolectric tests drive the live countdown view by idling the main looper through simulated
 * time. One test checks the remaining-time text, interval ticks and a single end report; the other
 * checks that stopping prevents the end report and that showZero still resets the text.
 */
package com.veltavio.zenraren.live;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Application;

import com.veltavio.zenraren.live.view.CountdownViewForLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chests' and quiz's countdown shows the time left and ends once, whichever callback form a view listens with. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LiveCountdownTest {

    @Test
    public void theCountdownShowsTheTimeLeftAndTellsItsEnd() {
        CountdownViewForLive view = new CountdownViewForLive(RuntimeEnvironment.getApplication());
        // One-element arrays let the anonymous listeners change the counts, since captured locals
        // must be effectively final; -1 means no tick has arrived yet.
        final int[] ends = {0};
        final long[] lastTick = {-1};
        // With these flags the text reads minutes and seconds, as the asserts below expect.
        view.setDisplayFlags(false, false, true, true, false);
        view.setOnCountdownEndListener(new CountdownViewForLive.CountdownEndListener() {
            @Override
            public void onEnd(CountdownViewForLive cv) {
                ends[0]++;
            }
        });
        view.setOnCountdownIntervalListener(1000L, new CountdownViewForLive.CountdownListener() {
            @Override
            public void onInterval(CountdownViewForLive cv, long remainTime) {
                lastTick[0] = remainTime;
            }
        });

        view.start(65_000);
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        // Starting from 65,000 ms, 1,200 ms later leaves 63,800 ms, shown as 01:03, so the seconds
        // are truncated.
        assertEquals("01:03", view.getText().toString());
        assertTrue(lastTick[0] > 0);

        // Idling 70 s runs well past the 65 s total, so exactly one end report also shows that the
        // end is not repeated.
        ShadowLooper.idleMainLooper(70, TimeUnit.SECONDS);
        assertEquals(1, ends[0]);
        assertEquals("00:00", view.getText().toString());
        assertFalse(view.isRunning());
    }

    @Test
    public void aStoppedCountdownNeverEnds() {
        CountdownViewForLive view = new CountdownViewForLive(RuntimeEnvironment.getApplication());
        final int[] ends = {0};
        view.setOnCountdownEndListener(new CountdownViewForLive.CountdownEndListener() {
            @Override
            public void onCountdownEnd(CountdownViewForLive cv) {
                ends[0]++;
            }
        });
        view.start(2000);
        view.stop();
        // Idling 5 s, longer than the 2 s started, shows that stop cancelled the pending end.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, ends[0]);

        view.showZero();
        assertEquals("00:00", view.getText().toString());
    }
}
