/*
 * Takes a pull-to-refresh layout through one refresh inside a Robolectric activity. The layout is
 * measured and laid out so the header has a size, auto-refresh runs with zero close durations, and
 * the main looper is advanced to run queued work. The test checks that the handler fired once,
 * that the header's loading image animates during the refresh, and that the animation is gone
 * after refreshComplete.
 */
package cn.evterix.library.widget;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import com.evmeza.widget.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class PtrTaquFrameLayoutTest {

    @Test
    public void refreshSpinsThePullHeadUntilItCompletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrTaquFrameLayout layout = new PtrTaquFrameLayout(activity);
        // Gives the layout a content view next to the header it creates itself.
        layout.addView(new TextView(activity));
        // A one-element array lets the anonymous handler increment the count.
        final int[] refreshes = {0};
        layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshes[0]++;
            }
        });
        activity.setContentView(layout);
        // Explicit measure and layout at 720x1280 give the header real bounds before the refresh
        // starts.
        layout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 720, 1280);

        // no scroll animation, so the refresh happens at once
        layout.setDurationToClose(0);
        layout.setDurationToCloseHeader(0);
        layout.autoRefresh(true, 0);
        // Advances the paused main looper by one second, running everything posted in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View spinner = layout.getHeaderView().findViewById(R.id.imgPullLoading);
        assertTrue(layout.getHeaderView() instanceof ZenraRenPullHead);
        assertEquals(1, refreshes[0]);
        assertTrue(layout.isRefreshing());
        // An attached animation is how the spinning state is observed.
        assertNotNull(spinner.getAnimation());

        layout.refreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After completion the loading image no longer has an animation.
        assertNull(spinner.getAnimation());
    }
}
