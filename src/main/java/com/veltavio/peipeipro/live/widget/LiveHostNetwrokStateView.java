/*
 * Shows the host's network and stream state as a single shadowed label with an optional leading
 * icon. setState applies the icon, text and colour that the State enum carries. READY fades out
 * and then hides itself, while every other state stays visible.
 */
package com.veltavio.peipeipro.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.evterix.lib.utils.ViewUtils;

import com.veltavio.common.ui.DisplayUtils;
import com.veltavio.peipeipro.live.R;

public class LiveHostNetwrokStateView extends AppCompatTextView {
    public LiveHostNetwrokStateView(Context context) {
        this(context, null);
    }

    public LiveHostNetwrokStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHostNetwrokStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A single-argument setTextSize uses sp units.
        setTextSize(12); // sp
        // Shadow radius 2, offset 1 across and 2 down, opaque black.
        setShadowLayer(2, 1, 2, 0xFF000000);
        setCompoundDrawablePadding(DisplayUtils.dp2px(context, 6));
    }

    private State state = null;

    public void setState(State s) {
        // Passing the current state again does nothing, so a repeated READY does not restart its
        // fade.
        if (s != state) {
            state = s;
            // 先取消进行中的动画并恢复透明度
            animate().cancel();
            setAlpha(1);
            ViewUtils.setVisible(this, true);
            // A stateId of 0 leaves no drawable, so only DISCONNECTED shows an icon.
            setCompoundDrawablesWithIntrinsicBounds(state.getStateId(), 0, 0, 0);
            setText(state.getContent());
            setTextColor(state.getTextColor());
            if (state == State.READY) {
                // Starts on its own after 2000 ms and fades to transparent, then hides the view
                // once the fade ends.
                animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewUtils.setVisible(LiveHostNetwrokStateView.this, false);
                    }
                }).setStartDelay(2000);
            }
        }
    }

    public enum State {
        DISCONNECTED(R.drawable.ic_live_host_netwrok_disconnect, "网络断开，联网后将恢复直播", 0xFFFFC000),
        CONNECTING(0, "正在链接直播服务器", 0xFFE4FF00),
        READY(0, "直播已准备就绪，可以直播啦^_^", 0xFF00E05F),
        PAUSE(0, "主播网络不畅，请耐心等待", 0xFFFFC000);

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
