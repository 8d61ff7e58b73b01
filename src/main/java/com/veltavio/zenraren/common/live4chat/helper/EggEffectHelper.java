/*
 * Queues gift events that carry an egg id and plays them one at a time in the egg view, each
 * finished animation calling playNext for the next one. Nothing plays until start is called;
 * earlier events wait in the queue.
 */
package com.veltavio.zenraren.common.live4chat.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;

import com.veltavio.zenraren.common.bean.live.LiveEggItemBean;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.live4chat.view.LiveEggEffectView;

import java.util.ArrayDeque;

/**
 * Plays the egg effects that some gifts hatch, one after another in the egg view.
 */
public class EggEffectHelper {
    private final LiveEggEffectView view;
    private final ArrayDeque<EventMsgGift> queue = new ArrayDeque<>();
    private boolean started;

    public EggEffectHelper(LiveEggEffectView view) {
        this.view = view;
        if (view != null) {
            // This end callback is what moves the queue along once an effect finishes.
            view.setAnimationListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    playNext();
                }
            });
        }
    }

    public void start() {
        started = true;
        playNext();
    }

    public void play(EventMsgGift event) {
        // Events without an egg id are dropped and never queued.
        if (event == null || TextUtils.isEmpty(event.getEggId())) {
            return;
        }
        queue.add(event);
        playNext();
    }

    private void playNext() {
        // Returns early before start, without a view, while an effect runs or with an empty queue;
        // any queued event waits for a later call.
        if (!started || view == null || view.isRunning() || queue.isEmpty()) {
            return;
        }
        EventMsgGift event = queue.poll();
        LiveEggItemBean egg = new LiveEggItemBean();
        egg.setEggId(event.getEggId());
        view.show(egg, event.getCombo());
    }

    /** The live room's name for play. */
    public void show(EventMsgGift event) {
        play(event);
    }
}
