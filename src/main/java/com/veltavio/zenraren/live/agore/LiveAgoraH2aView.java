/*
 * Shows a small floating window for a two-party live stream and switches its parts on or off from
 * a conference status and a role. The layout is inflated once in the constructor. The caller gets
 * the container that holds the video surface through getSurfaceGroup. Each later
 * setLiveConferenceStatus call sets the visibility of the close button, the connecting text, the
 * small window and this view. Role 2 also animates the small window's offset. setRole stores the
 * role and reapplies the window's margins, and both the margins and most status branches depend on
 * the stored role.
 */
package com.veltavio.zenraren.live.agore;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.config.AppConfig;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.view.LiveConferenceView;

/**
 *  Agora媒体 - 连麦直播界面(小窗)
 */

public class LiveAgoraH2aView extends FrameLayout implements LiveConferenceRenderer {

    /**
     * Starts at -1 until setRole is called, and -1 matches none of the role 1 or role 2 branches
     * below, so those branches are skipped.
     */
    private int role = -1;

    private FrameLayout surfaceContainer;

    /**
     * Holds the video surface container; its visibility and translation are changed, and its
     * margins are set by updateSmallLayoutMargins.
     */
    private FrameLayout smallContainer;
    private ImageView closeView;
    private TextView connectingText, debugInfoText;

    public LiveAgoraH2aView(Context context) {
        this(context,null);
    }

    public LiveAgoraH2aView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAgoraH2aView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Attaches the inflated layout directly to this FrameLayout, so every findViewById below
        // searches the layout just inflated.
        LayoutInflater.from(getContext()).inflate(R.layout.live_agora_conference_layout, this , true);

        smallContainer = (FrameLayout) findViewById(R.id.rlSmall);
        closeView = (ImageView) findViewById(R.id.tvClose);
        connectingText = (TextView) findViewById(R.id.tvConnecting);
        debugInfoText = (TextView) findViewById(R.id.tvDebugInfo);
        // The debug text is only made visible in debug builds and is never hidden again here.
        if(AppConfig.isDebug){
            debugInfoText.setVisibility(View.VISIBLE);
        }
        surfaceContainer = (FrameLayout)findViewById(R.id.live_agora_h2a_small_fl);
    }


    @Override
    public void setLiveConferenceStatus(int liveConferenceStatus) {
        // Unknown statuses fall to default and change nothing, and none of the branches reads the
        // previous status. Statuses 0 and 3 hide the window with GONE, so it takes no layout
        // space; 1, 2, 4 and 5 show it.
        switch (liveConferenceStatus) {
            case 0:
                smallContainer.setVisibility(GONE);
                setVisibility(GONE);
                break;
            case 1:
                // Only role 1 shows the connecting text in status 1; for other roles it keeps
                // whatever visibility it already had.
                if(role == 1){
                    connectingText.setVisibility(VISIBLE);
                }
                closeView.setVisibility(VISIBLE);
                smallContainer.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            case 2:
                // For role 2 the window is also moved up and right; status 3 is what moves it
                // back.
                if (role == 1) {
                    closeView.setVisibility(VISIBLE);
                } else if (role == 2) {
                    closeView.setVisibility(VISIBLE);
                    moveSmallWindowUp();
                }
                connectingText.setVisibility(GONE);
                smallContainer.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            case 3:
                // The reset animation is started and the window is then hidden at once, so the
                // move back runs while the window is GONE. The margins are applied again for the
                // current role.
                resetSmallWindowPosition();
                updateSmallLayoutMargins();
                smallContainer.setVisibility(GONE);
                setVisibility(GONE);
                break;
            case 4:
                if (role == 1) {
                    closeView.setVisibility(VISIBLE);
                } else if (role == 2) {
                    closeView.setVisibility(VISIBLE);
                }
                connectingText.setVisibility(GONE);
                smallContainer.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            case 5:
                // Status 5 hides the close button and connecting text only for role 2; other roles
                // keep their current state.
                if (role == 2) {
                    closeView.setVisibility(GONE);
                    connectingText.setVisibility(GONE);
                }
                smallContainer.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public ViewGroup getSurfaceGroup() {
        return surfaceContainer;
    }

    /**
     * 设置关闭事件监听
     * @param listener
     */
    @Override
    public void setOnCloseListener(final LiveConferenceView.CloseListener listener) {
        // A null listener is ignored, so any click listener set earlier stays on the close button.
        if(listener != null){
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The analytics hook runs before the close callback on each click.
                    VdsAgent.onClick(this, v);
                    listener.onClose();
                }
            });
        }
    }

    @Override
    public void setRole(int role) {
        // Margins are reapplied right away, so a role change also moves the window when no status
        // change follows.
        this.role = role;
        updateSmallLayoutMargins();
    }

    /*********************Private Methods********************/
    //小窗口上移并右移
    private void moveSmallWindowUp() {
        // Both animations start from 0, so a second call snaps back to the start before moving
        // again. At 1 dp = 3 px, the window ends 87 px up and 36 px right after 500 ms.
        ObjectAnimator moveY = ObjectAnimator.ofFloat(smallContainer, View.TRANSLATION_Y, 0, -DensityUtils.dp2px(getContext(), 29));
        ObjectAnimator moveX = ObjectAnimator.ofFloat(smallContainer, View.TRANSLATION_X, 0, DensityUtils.dp2px(getContext(), 12));
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(moveX, moveY);
        set.start();
    }

    private void resetSmallWindowPosition() {
        // Passing one value animates from the current translation to 0, so the window returns
        // smoothly from wherever it is.
        ObjectAnimator moveY = ObjectAnimator.ofFloat(smallContainer, View.TRANSLATION_Y, 0);
        ObjectAnimator moveX = ObjectAnimator.ofFloat(smallContainer, View.TRANSLATION_X, 0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(moveX, moveY);
        set.start();

    }

    /**
     * 更新小窗口布局
     */
    private void updateSmallLayoutMargins() {
        if (role == 1) {
            // The cast needs smallContainer's parent to be a FrameLayout, or the layout params are
            // of another type and the cast throws.
            LayoutParams lp = (LayoutParams) smallContainer.getLayoutParams();
            // For role 1 the margins are 8 dp right and 45 dp bottom; every other role, -1
            // included, gets 20 dp right and 16 dp bottom.
            lp.setMargins(0, 0, DensityUtils.dp2px(getContext(),8), DensityUtils.dp2px(getContext(),45));
            smallContainer.setLayoutParams(lp);
        } else {
            LayoutParams lp = (LayoutParams) smallContainer.getLayoutParams();
            lp.setMargins(0, 0, DensityUtils.dp2px(getContext(),20), DensityUtils.dp2px(getContext(),16));
            smallContainer.setLayoutParams(lp);
        }
        invalidate();
    }

    @Override
    public View getCurrentView() {
        return this;
    }
}
