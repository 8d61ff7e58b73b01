/*
 * Serves as the full-size surface for a two-party live stream and uses the view itself as the
 * container for the video surface. The caller can pass in a hang-up button and a name/follow view
 * that live outside this view. Status changes then show or hide these views together with this
 * one. setRingOffBtn must come before setOnCloseListener, because the listener is only attached to
 * a button that is already stored.
 */
package com.veltavio.zenraren.live.agore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.live.view.LiveConferenceView;

/**
 *
 *  连麦直播界面
 */

public class LiveAgoraH2hView extends FrameLayout implements LiveConferenceRenderer {

    private FrameLayout surfaceGroup;
    private View ringOffBtn;
    private View nameAndFocusView;

    public LiveAgoraH2hView(Context context) {
        this(context,null);
    }

    public LiveAgoraH2hView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAgoraH2hView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The surface container is this view itself, so video added through getSurfaceGroup fills
        // the whole view.
        surfaceGroup = this;
    }

    /**
     * This view is supplied from outside and may stay null; every use below checks for null first.
     */
    public void setNameAndFocusView(View nameAndFocusView) {
        this.nameAndFocusView = nameAndFocusView;
    }

    @Override
    public void setRole(int role) {

    }

    @Override
    public void setLiveConferenceStatus(int liveConferenceStatus) {
        // Only statuses 0, 2 and 3 are handled; any other value leaves everything as it was.
        // INVISIBLE is used rather than GONE, so the hidden view keeps its layout space.
        switch (liveConferenceStatus) {
            case 0:
                // Status 0 hides only this view and leaves the external button and name view as
                // they are.
                setVisibility(INVISIBLE);
                break;
            case 2:
                setVisibility(VISIBLE);
                if(ringOffBtn != null){
                    ringOffBtn.setVisibility(View.VISIBLE);
                }
                if(nameAndFocusView != null){
                    nameAndFocusView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                setVisibility(INVISIBLE);
                if(ringOffBtn != null){
                    ringOffBtn.setVisibility(View.INVISIBLE);
                }
                if(nameAndFocusView != null){
                    nameAndFocusView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public ViewGroup getSurfaceGroup() {
        return surfaceGroup;
    }

    public void setRingOffBtn(View closeBtn){
        ringOffBtn = closeBtn;
    }

    /**
     * 设置关闭事件监听
     * @param listener
     */
    @Override
    public void setOnCloseListener(final LiveConferenceView.CloseListener listener) {
        // When ringOffBtn has not been set yet, the call does nothing, and a later setRingOffBtn
        // does not attach the listener.
        if(listener != null && ringOffBtn != null){
            ringOffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.onClose();
                }
            });
        }
    }

    @Override
    public View getCurrentView() {
        return this;
    }
}
