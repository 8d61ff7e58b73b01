package com.veltavio.zenraren.live.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Plays the full-screen room effects (PK start and result, lucky wheel, zombie, egg, ...) one
 * after the other. Each effect holds the screen for a fixed time; the listener hears when one
 * starts and ends. The animation itself is drawn by the effect renderer, a stand-in here.
 */
public class LiveEffectHelper {

    /** How long one effect holds the screen. */
    static final long EFFECT_DURATION_MS = 3000L;

    public interface EffectListener {
        void onEffectStart(EffectRequest request);

        void onEffectEnd(EffectRequest request);

        /** The queue ran empty; request is the last effect played. */
        default void onAllEffectEnd(EffectRequest request) {
        }
    }

    /** One effect to play: its id (e.g. "effect_00017"), who caused it and its message. */
    public static class EffectRequest {
        private String effectId;
        private String accountUuid;
        private Object data;

        public String getEffectId() {
            return effectId;
        }

        public void setEffectId(String effectId) {
            this.effectId = effectId;
        }

        public String getAccountUuid() {
            return accountUuid;
        }

        public void setAccountUuid(String accountUuid) {
            this.accountUuid = accountUuid;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        /** The message of the effect; the same as its data. */
        public void setExtra(Object extra) {
            this.data = extra;
        }
    }

    private final Context context;
    private final ViewGroup container;
    private final EffectListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<EffectRequest> queue = new LinkedList<>();
    private EffectRequest current;
    private boolean paused;
    private boolean released;

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            finishCurrent();
            playNext();
        }
    };

    public LiveEffectHelper(Context context, ViewGroup container, EffectListener listener) {
        this.context = context;
        this.container = container;
        this.listener = listener;
    }

    /** Queues an effect; it plays when the ones before it are done. */
    public void add(EffectRequest request) {
        if (request == null || released) {
            return;
        }
        queue.add(request);
        playNext();
    }

    /** Plays an effect now, in front of the queue. */
    public void playEffect(EffectRequest request) {
        if (request == null || released) {
            return;
        }
        queue.addFirst(request);
        playNext();
    }

    private void playNext() {
        if (current != null || paused || released || queue.isEmpty()) {
            return;
        }
        current = queue.poll();
        if (listener != null) {
            listener.onEffectStart(current);
        }
        handler.postDelayed(endTask, EFFECT_DURATION_MS);
    }

    private void finishCurrent() {
        EffectRequest done = current;
        current = null;
        if (done != null && listener != null) {
            listener.onEffectEnd(done);
            if (queue.isEmpty()) {
                listener.onAllEffectEnd(done);
            }
        }
    }

    public boolean isPlaying() {
        return current != null;
    }

    public boolean isPlayingEffect(String effectId) {
        return current != null && TextUtils.equals(current.getEffectId(), effectId);
    }

    /** Ends the effect on screen now; the next one follows. */
    public void stopCurrentEffect() {
        if (current != null) {
            handler.removeCallbacks(endTask);
            finishCurrent();
            playNext();
        }
    }

    /** While the room is slid away no effect starts. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        playNext();
    }

    /** After a new login the effects waiting for the old account are dropped. */
    public void refresh() {
        queue.clear();
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        current = null;
    }
}
