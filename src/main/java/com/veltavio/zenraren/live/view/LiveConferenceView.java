/*
 * Holds two video surfaces: a full-size one inside an aspect frame, supplied from outside through
 * setters, and a small one in its own layout, along with close, connecting and debug labels.
 * setRole stores the role and moves the small window through its margins. setLiveConferenceStatus
 * then maps a status code from 0 to 5 to which views are visible, branching on role 1 or 2 and
 * sliding the small window in one case. The full-size views stay null until set, so every use of
 * them is guarded.
 */
package com.veltavio.zenraren.live.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.veltavio.zenraren.common.config.ApiConfig;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.live.R;

public class LiveConferenceView extends RelativeLayout {
    private TextView tvClose;
    private TextView tvConnecting;
    private GLSurfaceView sfvFull;
    private AspectFrameLayout flFull;
    private RelativeLayout rlSmall;
    private GLSurfaceView sfvSmall;
    private TextView tvDebugInfo;

    private FrameLayout agoraH2aSmallLayout;

    /**
     * Stays -1 until setRole is called; only roles 1 and 2 have branches below, and any other
     * value gets the default margins and skips role-only steps.
     */
    private int role = -1;

    public AspectFrameLayout getFlFull() {
        return flFull;
    }

    public GLSurfaceView getSfvFull() {
        return sfvFull;
    }

    public void setFlFull(AspectFrameLayout flFull) {
        this.flFull = flFull;
    }

    public void setSfvFull(GLSurfaceView sfvFull) {
        this.sfvFull = sfvFull;
    }

    public RelativeLayout getRlSmall() {
        return rlSmall;
    }

    public GLSurfaceView getSfvSmall() {
        return sfvSmall;
    }

    public LiveConferenceView(Context context) {
        super(context);
        initView();
    }

    public LiveConferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveConferenceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Returning false means this view never consumes touches itself, so they pass on to views
     * behind it or to its parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_live_conference, this, true);

        rlSmall = (RelativeLayout) findViewById(R.id.rlSmall);
        sfvSmall = (GLSurfaceView) findViewById(R.id.sfvSmall);
        // Draws the small surface above other surface views in the window, such as the full one,
        // so it stays visible over it.
        sfvSmall.setZOrderMediaOverlay(true);

        tvClose = (TextView) findViewById(R.id.tvClose);
        tvConnecting = (TextView) findViewById(R.id.tvConnecting);

        tvDebugInfo = (TextView) findViewById(R.id.tvDebugInfo);
        // The debug label is forced visible only in debug config; otherwise it keeps its layout
        // visibility.
        if (ApiConfig.DEBUG) {
            tvDebugInfo.setVisibility(View.VISIBLE);
        }

        agoraH2aSmallLayout = (FrameLayout) findViewById(R.id.live_agora_h2a_small_fl);
    }

    public TextView getTvDebugInfo() {
        return tvDebugInfo;
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * Each call replaces the close handler; VdsAgent.onClick is the analytics hook that runs
     * before the listener.
     */
    public void setOnCloseListener(final CloseListener listener) {
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onClose();
            }
        });
    }

    /**
     * Unknown codes change nothing. Codes 0 and 3 hide the whole view; the other codes show it
     * with the small window, and they differ in the full window, close and connecting labels.
     */
    public void setLiveConferenceStatus(int status) {
        switch (status) {
            case 0:
                if (flFull != null) flFull.setVisibility(GONE);
                rlSmall.setVisibility(GONE);
                if (sfvFull != null) sfvFull.setVisibility(GONE);
                sfvSmall.setVisibility(GONE);
                setVisibility(GONE);
                break;
            case 1:
                // The connecting label is shown only for role 1; other roles keep its previous
                // visibility.
                if (role == 1) tvConnecting.setVisibility(VISIBLE);
                if (flFull != null) flFull.setVisibility(GONE);
                if (sfvFull != null) sfvFull.setVisibility(GONE);
                tvClose.setVisibility(VISIBLE);
                rlSmall.setVisibility(VISIBLE);
                sfvSmall.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            case 2:
                // With a role other than 1 or 2, neither branch runs, so the full window and close
                // label keep their state.
                if (role == 1) {
                    if (flFull != null) flFull.setVisibility(GONE);
                    if (sfvFull != null) sfvFull.setVisibility(GONE);
                    tvClose.setVisibility(VISIBLE);
                } else if (role == 2) {
                    if (flFull != null) flFull.setVisibility(VISIBLE);
                    if (sfvFull != null) sfvFull.setVisibility(VISIBLE);
                    tvClose.setVisibility(VISIBLE);
                    // Only role 2 under status 2 slides the small window aside; status 3 moves it
                    // back.
                    slideSmallWindow();
                }
                tvConnecting.setVisibility(GONE);
                rlSmall.setVisibility(VISIBLE);
                sfvSmall.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            case 3:
                // Undoes the slide and reapplies margins before hiding, so the next show starts
                // from the role's default position.
                resetSmallWindow();

                applyRoleMargins();

                if (flFull != null) flFull.setVisibility(GONE);
                rlSmall.setVisibility(GONE);
                if (sfvFull != null) sfvFull.setVisibility(GONE);
                sfvSmall.setVisibility(GONE);
                setVisibility(GONE);
                break;
            case 4:
                if (role == 1) {
                    if (flFull != null) flFull.setVisibility(GONE);
                    if (sfvFull != null) sfvFull.setVisibility(GONE);
                    tvClose.setVisibility(VISIBLE);
                } else if (role == 2) {
                    if (flFull != null) flFull.setVisibility(VISIBLE);
                    if (sfvFull != null) sfvFull.setVisibility(VISIBLE);
                    tvClose.setVisibility(VISIBLE);
                }
                tvConnecting.setVisibility(GONE);
                rlSmall.setVisibility(VISIBLE);
                sfvSmall.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            case 5:
                // Role 2 hides both labels here; other roles keep them as they were.
                if (role == 2) {
                    tvClose.setVisibility(GONE);
                    tvConnecting.setVisibility(GONE);
                }
                if (flFull != null) flFull.setVisibility(GONE);
                rlSmall.setVisibility(VISIBLE);
                if (sfvFull != null) sfvFull.setVisibility(GONE);
                sfvSmall.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Over 500 ms, moves the small window 12 dp right and 29 dp up from its laid-out place, always
     * starting from zero rather than from the current shift.
     */
    private void slideSmallWindow() {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(rlSmall, TRANSLATION_Y, 0, -DensityUtils.dp2px(getContext(), 29));
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(rlSmall, TRANSLATION_X, 0, DensityUtils.dp2px(getContext(), 12));

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(animatorX, animatorY);
        set.start();
    }

    private void resetSmallWindow() {
        // With a single value, each animator runs from the current translation back to zero.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(rlSmall, TRANSLATION_Y, 0);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(rlSmall, TRANSLATION_X, 0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(animatorX, animatorY);
        set.start();
    }

    /**
     * Margins are reapplied at once, so the small window moves even while showing.
     */
    public void setRole(int role) {
        this.role = role;
        this.applyRoleMargins();
    }

    /**
     * Role 1 gets a right margin of 8 dp and a bottom margin of 45 dp; every other role, including
     * the initial -1, gets 20 dp and 16 dp.
     */
    private void applyRoleMargins() {
        if (role == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlSmall.getLayoutParams();
            layoutParams.setMargins(0, 0, DensityUtils.dp2px(getContext(), 8), DensityUtils.dp2px(getContext(), 45));
            rlSmall.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlSmall.getLayoutParams();
            layoutParams.setMargins(0, 0, DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 16));
            rlSmall.setLayoutParams(layoutParams);
        }
        invalidate();
    }

    public FrameLayout getAgroaH2aSmallLayout() {
        return agoraH2aSmallLayout;
    }
}
