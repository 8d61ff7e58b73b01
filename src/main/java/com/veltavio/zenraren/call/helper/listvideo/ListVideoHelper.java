/*
 * Plays a muted, looping preview in one list row at a time, with the host list forwarding its
 * scroll callbacks here. onScrolled stops playback once the playing row is no longer fully inside
 * the list. When scrolling comes to rest, autoPlay picks the first visible ListVideoViewHolder
 * that fits fully and plays it. A new VideoView is made for each play and put in that holder's
 * container; stopPlaying removes it and shows the cover again. pause and resume switch autoPlay
 * off and on through a flag, while reset and release only stop playback.
 */
package com.veltavio.zenraren.call.helper.listvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.veltavio.zenraren.common.interfaces.VideoUrlProvider;

import java.util.List;

/**
 * Plays, muted and looping, the video of the first row fully on screen of a list, over that row's
 * cover, when the list comes to rest; the other rows keep their cover.
 */
public class ListVideoHelper<T extends VideoUrlProvider> {
    private final Context context;
    private final List<T> items;
    private final RecyclerView recyclerView;
    /**
     * Holds the single player; it is null whenever nothing plays.
     */
    private VideoView videoView;
    private ListVideoViewHolder playingHolder;
    /**
     * RecyclerView.NO_POSITION while nothing plays; autoPlay compares against it to avoid
     * restarting the same row.
     */
    private int playingPosition = RecyclerView.NO_POSITION;
    /**
     * Set by pause; while true, autoPlay does nothing until resume.
     */
    private boolean paused;

    public ListVideoHelper(Context context, List<T> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            autoPlay();
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // For example, when the playing row's top scrolls above zero, its video stops and its
        // cover returns; the next idle state picks a new row.
        if (playingHolder != null && !isFullyVisible(playingHolder.itemView)) {
            stopPlaying();
        }
    }

    /** Plays the first row fully on screen, unless it plays already. */
    public void autoPlay() {
        // Only LinearLayoutManager lists are handled; with other layouts nothing ever plays.
        if (paused || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        // For an empty list, first is NO_POSITION (-1), so the loop never runs. With first=3 and
        // last=7, if row 3 is cut off and row 4 fits, row 4 plays.
        for (int position = first; position >= 0 && position <= last; position++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof ListVideoViewHolder && isFullyVisible(holder.itemView)) {
                // Returns at the first row that fits, whether or not it plays already, so later
                // rows are never considered.
                if (position != playingPosition) {
                    play((ListVideoViewHolder) holder, position);
                }
                return;
            }
        }
    }

    private boolean isFullyVisible(View view) {
        // Measured against the list's own height: with a height of 1000, a row spanning 900 to
        // 1100 does not count.
        return view.getTop() >= 0 && view.getBottom() <= recyclerView.getHeight();
    }

    private void play(ListVideoViewHolder holder, int position) {
        // Stops first, so the old cover returns even when the new row has no URL and nothing ends
        // up playing.
        stopPlaying();
        if (position >= items.size() || TextUtils.isEmpty(items.get(position).getVideoUrl())) {
            return;
        }
        videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(items.get(position).getVideoUrl()));
        // Muting and looping are set on the player at prepare time, and the cover stays visible
        // until then.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(0f, 0f);
                // Reads whichever holder is current when prepare arrives, and does nothing if
                // playback was stopped meanwhile.
                if (playingHolder != null) {
                    playingHolder.getCoverView().setVisibility(View.INVISIBLE);
                }
            }
        });
        holder.getVideoContainer().addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.start();
        playingHolder = holder;
        playingPosition = position;
    }

    private void stopPlaying() {
        if (videoView != null) {
            videoView.stopPlayback();
            // The view is detached so that the holder's container is empty when the row is
            // recycled.
            ViewGroup parent = (ViewGroup) videoView.getParent();
            if (parent != null) {
                parent.removeView(videoView);
            }
            videoView = null;
        }
        if (playingHolder != null) {
            playingHolder.getCoverView().setVisibility(View.VISIBLE);
        }
        playingHolder = null;
        playingPosition = RecyclerView.NO_POSITION;
    }

    /** The list was reloaded: nothing plays until it rests again. */
    public void reset() {
        stopPlaying();
    }

    public void pause() {
        paused = true;
        stopPlaying();
    }

    public void resume() {
        paused = false;
        autoPlay();
    }

    public void release() {
        stopPlaying();
    }
}
