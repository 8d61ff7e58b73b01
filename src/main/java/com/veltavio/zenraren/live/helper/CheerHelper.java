package com.veltavio.zenraren.live.helper;

import android.util.SparseIntArray;
import android.view.View;

import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.widget.cheerView.CheerView;

/**
 * Drives the cheer view of a room: the small cheers counted from the room info, the big cheers of
 * the cheer messages, and the viewer's own taps. The viewer's cheers are reported to the listener
 * by type, so that the room does not play them a second time when the count comes back.
 */
public class CheerHelper implements View.OnClickListener {

    public interface CheerListener {
        /** Counts of the viewer's own cheers by type (CheerView.TYPE_SMALL_CHEER, TYPE_BIG_CHEER). */
        void onCheerCountChanged(SparseIntArray count);
    }

    private final BaseLiveActivity activity;
    private final String hostUuid;
    private CheerView cheerView;
    private CheerListener listener;
    private boolean enabled = true;
    private boolean paused;

    public CheerHelper(BaseLiveActivity activity, String hostUuid) {
        this.activity = activity;
        this.hostUuid = hostUuid;
    }

    public void setCheerView(CheerView cheerView) {
        this.cheerView = cheerView;
        if (cheerView != null) {
            cheerView.setOnClickListener(this);
        }
    }

    public void setCheerListener(CheerListener listener) {
        this.listener = listener;
    }

    /** A tap on the cheer view sends one small cheer. */
    @Override
    public void onClick(View v) {
        if (!enabled || cheerView == null) {
            return;
        }
        cheerView.addCheerItem(CheerView.TYPE_SMALL_CHEER);
        if (listener != null) {
            SparseIntArray count = new SparseIntArray();
            count.put(CheerView.TYPE_SMALL_CHEER, 1);
            listener.onCheerCountChanged(count);
        }
    }

    public void addSmallCheers(int count) {
        if (canPlay() && count > 0) {
            cheerView.addCheerItem(CheerView.TYPE_SMALL_CHEER, Math.min(count, CheerView.MAX_COUNT));
        }
    }

    public void playBigCheer() {
        if (canPlay()) {
            cheerView.addCheerItem(CheerView.TYPE_BIG_CHEER);
        }
    }

    private boolean canPlay() {
        return enabled && !paused && cheerView != null && cheerView.getVisibility() == View.VISIBLE;
    }

    /** Shows or hides the cheers. */
    public void toggle(boolean show) {
        if (cheerView == null) {
            return;
        }
        if (show) {
            cheerView.setVisibility(View.VISIBLE);
            cheerView.resume();
        } else {
            cheerView.getCheerList().clear();
            cheerView.setVisibility(View.INVISIBLE);
            cheerView.pause();
        }
    }

    public void hide() {
        toggle(false);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        toggle(enabled);
    }

    public void pause() {
        paused = true;
        if (cheerView != null) {
            cheerView.pause();
        }
    }

    public void resume() {
        paused = false;
        if (cheerView != null && enabled) {
            cheerView.resume();
        }
    }

    public void release() {
        if (cheerView != null) {
            cheerView.setOnClickListener(null);
            cheerView.destroy();
        }
        listener = null;
    }
}
