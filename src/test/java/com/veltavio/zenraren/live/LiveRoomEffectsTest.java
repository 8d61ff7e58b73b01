/*
 * Checks LiveEffectHelper's queue of full-screen effects and PropLivingHelper's prop display on a
 * Robolectric activity, moving time only by idling the main looper. Each effect test builds a
 * helper whose listener writes "start id" and "end id" into the shared log, so the order of plays
 * can be asserted as one string. The effect helper builds a request that carries only an id.
 */
package com.veltavio.zenraren.live;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltavio.zenraren.live.helper.LiveEffectHelper;
import com.veltavio.zenraren.live.helper.PropLivingHelper;
import com.veltavio.zenraren.live.model.LivePropLivingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The room's full-screen effects play one after the other, as the room's messages queue them. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LiveRoomEffectsTest {

    /**
     * Shared with the listener of newHelper; JUnit creates the class anew for each test, so every
     * test starts with an empty log.
     */
    private final List<String> log = new ArrayList<>();

    private LiveEffectHelper newHelper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new LiveEffectHelper(activity, new FrameLayout(activity), new LiveEffectHelper.EffectListener() {
            @Override
            public void onEffectStart(LiveEffectHelper.EffectRequest request) {
                log.add("start " + request.getEffectId());
            }

            @Override
            public void onEffectEnd(LiveEffectHelper.EffectRequest request) {
                log.add("end " + request.getEffectId());
            }
        });
    }

    private static LiveEffectHelper.EffectRequest effect(String id) {
        LiveEffectHelper.EffectRequest request = new LiveEffectHelper.EffectRequest();
        request.setEffectId(id);
        return request;
    }

    @Test
    public void effectsPlayInTurnAndTheSecondWaitsForTheFirst() {
        LiveEffectHelper helper = newHelper();
        // The first add starts its effect at once, before any looper time passes, while the second
        // is queued behind it.
        helper.add(effect("effect_00005"));
        helper.add(effect("effect_00017"));
        assertTrue(helper.isPlayingEffect("effect_00005"));

        // 3100 ms of looper time is enough for the first effect to end and the queued one to
        // start; a second 3100 ms ends that one too, leaving nothing playing.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertTrue(helper.isPlayingEffect("effect_00017"));
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);

        assertFalse(helper.isPlaying());
        assertEquals("[start effect_00005, end effect_00005, start effect_00017, end effect_00017]", log.toString());
    }

    @Test
    public void aPausedRoomStartsNoEffectAndStoppingOneStartsTheNext() {
        LiveEffectHelper helper = newHelper();
        // While paused, add only queues: neither a nor b starts until resume.
        helper.pause();
        helper.add(effect("a"));
        helper.add(effect("b"));
        assertFalse(helper.isPlaying());

        helper.resume();
        assertTrue(helper.isPlayingEffect("a"));
        // Stopping needs no looper time: the end of a hands over straight to b.
        helper.stopCurrentEffect();
        assertTrue(helper.isPlayingEffect("b"));

        // Once released, the helper plays nothing more, even when a new effect is added.
        helper.release();
        helper.add(effect("c"));
        assertFalse(helper.isPlaying());
    }

    /** A prop that passes by (its banner), then one that lasts: the lasting one still shows after the banner's time. */
    @Test
    public void aLastingPropStillShowsAfterTheBannerBeforeIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout room = new FrameLayout(activity);
        PropLivingHelper props = new PropLivingHelper(room);
        LivePropLivingInfo banner = new LivePropLivingInfo();
        banner.setNickname("Ivy");
        banner.setPropName("flowers");
        LivePropLivingInfo lasting = new LivePropLivingInfo();
        lasting.setNickname("Hana");
        lasting.setPropName("shield");

        // The banner is shown first and the lasting prop right after it. Once 3100 ms of looper
        // time have passed the banner's time, the room holds one view, the lasting prop's
        // "nickname 使用了 propName" line, and its code is still the current one.
        props.showBanner("15000004", banner);
        props.show("12000004", lasting);
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);

        assertEquals("12000004", props.getPropCode());
        assertEquals(1, room.getChildCount());
        assertEquals("Hana 使用了 shield", ((TextView) room.getChildAt(0)).getText().toString());
    }

    @Test
    public void theMessageOfAnEffectIsItsExtraOrItsData() {
        LiveEffectHelper.EffectRequest request = effect("effect_00017");
        Object notice = new Object();
        request.setExtra(notice);
        // Identity, not equals: getData must return the very object set as extra.
        assertTrue(request.getData() == notice);
    }
}
