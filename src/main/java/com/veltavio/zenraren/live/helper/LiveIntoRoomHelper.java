/*
 * Queues entry events and shows one at a time, each for SHOW_MS. show appends and calls showNext,
 * which takes the head of the queue and fills the text line. When the event has a drive, showNext
 * also fills the drive view and the car card. It then posts `next`, which hides the line and shows
 * the following entry. The showing flag keeps a single entry on screen, and nothing is shown until
 * attach supplies an activity that is not finishing.
 */
package com.veltavio.zenraren.live.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltavio.zenraren.common.event.live.EventMsgIntoRoom;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;

import java.util.LinkedList;

/**
 * Announces the viewers who enter the room, one after the other: a line with the name, and for a
 * viewer who comes with a drive (a car) the drive animation and its card.
 */
public class LiveIntoRoomHelper {

    /**
     * Each entry takes 2.5 s, so three queued entries take about 7.5 s.
     */
    static final long SHOW_MS = 2500L;

    private final View container;
    private final TextView generalView;
    private final LiveDriveView driveView;
    private final LiveDriveCarInfoView carInfoView;
    private final Object giftAnimHelper;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<EventMsgIntoRoom> queue = new LinkedList<>();
    private BaseLiveActivity activity;
    private boolean showing;

    /**
     * showing is cleared before showNext; otherwise showNext would return at once and the queue
     * would stall.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showing = false;
            generalView.setVisibility(View.INVISIBLE);
            showNext();
        }
    };

    public LiveIntoRoomHelper(View container, TextView generalView, LiveDriveView driveView,
                              LiveDriveCarInfoView carInfoView, Object giftAnimHelper) {
        this.container = container;
        this.generalView = generalView;
        this.driveView = driveView;
        this.carInfoView = carInfoView;
        this.giftAnimHelper = giftAnimHelper;
    }

    public void attach(BaseLiveActivity activity) {
        this.activity = activity;
    }

    /** Queues the entry of a viewer. */
    public void show(EventMsgIntoRoom intoRoom) {
        if (intoRoom == null) {
            return;
        }
        queue.add(intoRoom);
        showNext();
    }

    private void showNext() {
        // Without an attached, live activity the entry stays queued until a later show call finds
        // one.
        if (showing || queue.isEmpty() || activity == null || activity.isFinishing()) {
            return;
        }
        showing = true;
        EventMsgIntoRoom intoRoom = queue.poll();
        generalView.setText(intoRoom.getNickName() + " 进入直播间");
        generalView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(intoRoom.getDrive())) {
            driveView.show(intoRoom);
            carInfoView.setData(intoRoom);
        }
        handler.postDelayed(next, SHOW_MS);
    }

    /** Drops the entries waiting. */
    public void clear() {
        queue.clear();
    }

    /**
     * Drops the queue and the pending `next`, and detaches the activity so that showNext does
     * nothing until attach is called again.
     */
    public void release() {
        clear();
        handler.removeCallbacksAndMessages(null);
        activity = null;
    }
}
