package com.veltavio.zenraren.live.view.danmaku;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A strip on which messages (all-room gifts, egg and world broadcasts) fly from right to left,
 * one line at a time. A stuffer turns each message into the text shown; the listener hears when
 * the strip starts and stops showing something.
 */
public class DanmakuLayout extends FrameLayout {

    static final long FLY_MS = 6000L;

    /** Turns a message into the text of its entry; null skips the message. */
    public interface CacheStuffer {
        CharSequence getText(Object data);
    }

    public interface OnLiveDanmakuListener {
        void onDanmakuShowing(boolean hasFlyingEntities);
    }

    private CacheStuffer stuffer;
    private OnLiveDanmakuListener listener;
    private int flying;
    private boolean released;

    public DanmakuLayout(Context context) {
        this(context, null);
    }

    public DanmakuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCacheStuffer(CacheStuffer stuffer) {
        this.stuffer = stuffer;
    }

    public void setOnLiveDanmakuListener(OnLiveDanmakuListener listener) {
        this.listener = listener;
    }

    /** Sends a message across the strip. */
    public void add(Object data) {
        if (released || data == null) {
            return;
        }
        CharSequence text = stuffer != null ? stuffer.getText(data) : data.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final TextView entry = new TextView(getContext());
        entry.setText(text);
        entry.setTextColor(0xFFFFFFFF);
        entry.setSingleLine(true);
        entry.setShadowLayer(2, 1, 1, 0xFF000000);
        entry.setTag(data);
        addView(entry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        flying++;
        if (flying == 1 && listener != null) {
            listener.onDanmakuShowing(true);
        }
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator animator = ObjectAnimator.ofFloat(entry, View.TRANSLATION_X, width, -width);
        animator.setDuration(FLY_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(entry);
                flying--;
                if (flying == 0 && listener != null && !released) {
                    listener.onDanmakuShowing(false);
                }
            }
        });
        animator.start();
    }

    public boolean hasFlyingEntities() {
        return flying > 0;
    }

    public void release() {
        released = true;
        removeAllViews();
        flying = 0;
        listener = null;
    }
}
