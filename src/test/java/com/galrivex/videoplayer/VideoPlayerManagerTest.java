/*
 * Checks VideoPlayerManager as the single holder of a player shared by two feed items in a
 * Robolectric activity. The media player is shadowed with a 60 s entry for the URL, so opening it
 * needs no real file. The test walks the play path by hand, then tag-based pause and resume, then
 * the hand-over when a second container is set. After the hand-over the first item is idle and
 * shows its cover again.
 */
package com.galrivex.videoplayer;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.soloader.SoLoader;
import com.veltavio.common.CommonApplication;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LazyApplication ON delays creating CommonApplication until something first asks for it.
 */
@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = CommonApplication.class)
@LazyApplication(LazyLoad.ON)
public class VideoPlayerManagerTest {
    /**
     * Used both to register the shadow media info and to set up each container, so the shadowed
     * player finds a match.
     */
    private static final String VIDEO = "http://127.0.0.1:17800/video/1.mp4";

    @After
    public void tearDown() {
        // The manager is a singleton, so its container and player must not carry into the next
        // test.
        VideoPlayerManager.getInstance().release();
    }

    /**
     * Each item gets its own controller and the same URL, and is added to the vertical list at
     * 720x400.
     */
    private static VideoPlayerContainer feedItem(Activity activity, LinearLayout list) {
        VideoPlayerContainer container = new VideoPlayerContainer(activity);
        container.setController(new VideoPlayerController(activity));
        container.setUp(VIDEO, null);
        list.addView(container, new LinearLayout.LayoutParams(720, 400));
        return container;
    }

    @Test
    public void oneSharedPlayerFollowsTheItemAndIsReleasedOnChange() {
        SoLoader.setInTestMode();
        // Registers a 60000 ms duration and a preparation delay of 0 for this URL with the shadow
        // media player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO), null),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(list);
        VideoPlayerContainer first = feedItem(activity, list);
        VideoPlayerContainer second = feedItem(activity, list);
        VideoPlayerManager manager = VideoPlayerManager.getInstance();

        // what the controller's play button does
        manager.setContainer(first);
        // The tag groups this playback for pauseByTag and resumeByTag.
        manager.setTag("page1");
        first.start();
        // the picture's surface is ready: the container opens the video on it
        manager.getPlayer().open(VIDEO, null, null, 0);
        // 100 ms of looper time lets the zero-delay prepare finish and playback begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(first.isPlaying());
        assertTrue(manager.isPlaying());
        assertEquals(View.GONE, first.getController().getCoverImage().getVisibility());
        // The second item never received the player, so it stays idle.
        assertTrue(second.isIdle());

        // A non-matching tag leaves playback alone; only "page1" pauses and resumes it.
        manager.pauseByTag("page2");
        assertTrue(first.isPlaying());
        manager.pauseByTag("page1");
        assertTrue(first.isPaused());
        manager.resumeByTag("page1");
        assertTrue(first.isPlaying());

        // the next item starts: the first one gives the player up
        manager.setContainer(second);
        // Setting a new container releases the player and clears the tag, even though the second
        // item was never started.
        assertNull(manager.getPlayer());
        assertNull(manager.getTag());
        assertSame(second, manager.getContainer());
        assertTrue(first.isIdle());
        assertFalse(manager.isPlaying());
        assertEquals(View.VISIBLE, first.getController().getCoverImage().getVisibility());
    }
}
