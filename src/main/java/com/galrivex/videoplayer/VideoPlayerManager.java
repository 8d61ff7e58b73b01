/*
 * Holds one process-wide video player core together with the container showing it, a pending
 * container and an owner tag. The core is built by initPlayer from the application instance, so
 * initPlayer must run after BaseApplication.onCreate and again after any release. Switching
 * containers with setContainer releases the old container and drops the core and tag. Playback
 * commands pass to the core only in matching states. The tag-based variants act only when no tag
 * is set or the tag matches.
 */
package com.galrivex.videoplayer;

import cn.evterix.lib.utils.Logger2;

import com.zenraren.base.BaseApplication;

public class VideoPlayerManager {

    /**
     * Created by initPlayer and cleared by release; GSYTextureView reads it through getPlayer to
     * get the sample aspect ratio.
     */
    private VideoPlayerCore player;
    private VideoPlayerContainer container;
    /**
     * Only stored and returned here; release leaves it unchanged.
     */
    private VideoPlayerContainer pendingContainer;
    /**
     * A null tag matches every caller of the ByTag methods; release resets it to null.
     */
    private String tag;

    private static VideoPlayerManager instance = null;

    private VideoPlayerManager() {
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two
     * managers.
     */
    public static synchronized VideoPlayerManager getInstance() {
        if ((instance == null)) {
            instance = new VideoPlayerManager();
        }

        return instance;
    }

    public void initPlayer() {
        player = new VideoPlayerCore(BaseApplication.getInstance());
    }

    public VideoPlayerCore getPlayer() {
        return player;
    }

    public VideoPlayerContainer getContainer() {
        return container;
    }

    /**
     * The check compares identity, so passing the current container does nothing; any other
     * container first goes through release, which also clears player and tag.
     */
    public void setContainer(VideoPlayerContainer container) {
        if (this.container != container) {
            release();
            this.container = container;
        }
    }

    /**
     * 重置播放器容器
     */
    public void resetContainer(VideoPlayerContainer container) {
        // Unlike setContainer, this swaps the reference without releasing the old container, so
        // the player and tag survive.
        if (this.container != container) {
            this.container = null;
            this.container = container;
        }
    }

    /**
     * Acts only in a playing or buffering-while-playing state, so a repeated call is a no-op.
     */
    public void pause() {
        if (player != null && (player.isPlaying() || player.isBufferingPlaying())) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && (player.isPaused() || player.isBufferingPaused())) {
            player.restart();
        }
    }

    public void pauseByTag(String tag) {
        // Example: with tag "feed" set, pauseByTag("detail") does nothing, while
        // pauseByTag("feed") pauses; with no tag set, both pause.
        if (this.tag == null || this.tag.equals(tag)) {
            pause();
        }
    }

    public void resumeByTag(String tag) {
        if (this.tag == null || this.tag.equals(tag)) {
            resume();
        }
    }

    public void releaseByTag(String tag) {
        if (this.tag == null || this.tag.equals(tag)) {
            release();
        }
    }

    /**
     * The container releases its player before the references are dropped; the tag reset makes
     * every later ByTag call match again.
     */
    public void release() {
        Logger2.debug("releaseVideoPlayer");
        if (container != null) {
            container.releasePlayer();
            container = null;
        }

        if (player != null) {
            player = null;
        }

        tag = null;
    }

    public boolean isFullScreen() {
        if (container != null) {
            return container.isFullScreen();
        }
        return false;
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isMediaPlaying();
        }

        return false;
    }

    /**
     * Leaves full screen or the tiny window and passes on the container's result; returns false
     * when there is no container or it is in neither mode.
     */
    public boolean isContainerActive() {
        if (container != null) {
            if (container.isFullScreen()) {
                return container.exitFullScreen();
            } else if (container.isTinyWindow()) {
                return container.exitTinyWindow();
            }
        }
        return false;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public VideoPlayerContainer getPendingContainer() {
        return pendingContainer;
    }

    public void setPendingContainer(VideoPlayerContainer pendingContainer) {
        this.pendingContainer = pendingContainer;
    }

    /**
     * Seeking goes through the container rather than the core and is skipped when no container is
     * set.
     */
    public void seekTo(long p) {
        if(container != null) {
            container.seekTo(p);
        }
    }
}
