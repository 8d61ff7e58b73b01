/*
 * Shows the broadcaster's connection state to the live server as a small shadowed text label with
 * an optional left icon. Callers pass a State to setState, and each enum constant carries the
 * icon, message and text colour. On READY the label also fades out after two seconds and is then
 * hidden.
 */
package com.veltavio.zenraren.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.veltavio.zenraren.live.R;

/**
 * 直播主播端 与服务器的网络连接状态显示
 */

public class LiveHostNetwrokStateView extends TextView {

    /**
     * Last state shown. It is null until the first setState call, so the first non-null state is
     * always applied.
     */
    private State state = null;

    public LiveHostNetwrokStateView(Context context) {
        this(context, null);
    }

    public LiveHostNetwrokStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHostNetwrokStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Size 12 is in scaled pixels, the unit setTextSize(float) uses. The black shadow has
        // radius 2 and is offset 1 right and 2 down.
        setTextSize(12);
        setShadowLayer(2, 1, 2, 0xff000000);
        setCompoundDrawablePadding(ConvertUtils.dp2px(6));
    }

    public void setState(State state) {
        // Passing the current state again does nothing, so a READY fade already under way is not
        // restarted.
        if (state != this.state) {
            this.state = state;
            // Cancelling first stops a pending READY fade. Full alpha and VISIBLE are set after
            // it, so the fade's end callback, which cancelling can still fire, cannot leave the
            // new state hidden.
            animate().cancel();
            setAlpha(1);
            setVisibility(VISIBLE);
            // A resource id of 0 removes the left icon, and only DISCONNECTED supplies one.
            setCompoundDrawablesWithIntrinsicBounds(this.state.getStateId(), 0, 0, 0);
            setText(this.state.getContent());
            setTextColor(this.state.getTextColor());

            if (this.state == State.READY) {
                // Waits 2000 ms, fades alpha to 0, then goes INVISIBLE so the label keeps its
                // layout space.
                animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(INVISIBLE);
                    }
                }).setStartDelay(2000);
            }
        }
    }

    /**
     * Each constant holds the left icon resource (0 for none), the message and an ARGB text
     * colour. DISCONNECTED and PAUSE use the same colour value.
     */
    public enum State {

        DISCONNECTED(R.drawable.ic_live_host_netwrok_disconnect, "网络断开，联网后将恢复直播", 0xffffc000),
        CONNECTING(0, "正在链接直播服务器", 0xffe4ff00),
        READY(0, "直播已准备就绪，可以直播啦^_^", 0xff00e05f),
        PAUSE(0, "主播暂时离开,马上回来", 0xffffc000);

        private int stateId;
        private String content;
        private int textColor;

        State(int stateId, String content, int textColor) {
            this.stateId = stateId;

            this.content = content;
            this.textColor = textColor;
        }

        public int getStateId() {
            return stateId;
        }

        public String getContent() {
            return content;
        }

        public int getTextColor() {
            return textColor;
        }
    }

}
