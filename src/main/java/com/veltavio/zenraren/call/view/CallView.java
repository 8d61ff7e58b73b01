/*
 * Shows one side of a 1-to-1 voice call and forwards its button taps to a CallPresenter. The host
 * sets the presenter and the call info, then calls one of the three state methods (calling,
 * receiving, talking) to pick the buttons shown. Taps are ignored until a presenter is set.
 * setCallInfo must run before showTalkingView, since the gift button reads isCaller, and the
 * talking state also tells a hosting CallActivity that the call is connected.
 */
package com.veltavio.zenraren.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.call.contract.CallViewContract;
import com.veltavio.zenraren.call.dao.CallPresenter;
import com.veltavio.zenraren.call.helper.CallReportHelper;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.widget.LoadingLayout;

/**
 * Screen of a 1-to-1 voice call: the other user, the call's state and time, and the buttons that
 * fit the state (pick up or refuse while ringing, hang up, mute, speaker and gift while talking).
 */
public class CallView extends RelativeLayout implements CallViewContract, View.OnClickListener {
    private PPAvatarDraweeView imgAvatar;
    private TextView tvNickName;
    private TextView tvCallState;
    private TextView tvTalkTime;
    private TextView tvPrice;
    private View btnAccept;
    private View btnRefuse;
    private View btnHangUp;
    private TextView tvMute;
    private TextView tvSpeaker;
    private View btnGift;
    private View tvReport;
    private LoadingLayout loadLayout;

    /**
     * Set by setCallPresenter; null until then, and onClick does nothing while it is null.
     */
    private CallPresenter callPresenter;
    private CallChannelInfo callChannelInfo;
    /**
     * True on the dialing side: the screen then shows the receiver, and only then is the gift
     * button offered.
     */
    private boolean isCaller;

    /**
     * All three constructors go through initView, so the views and listeners exist however the
     * view is made.
     */
    public CallView(Context context) {
        super(context);
        initView(context);
    }

    public CallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_voice_call_1to1, this, true);
        imgAvatar = (PPAvatarDraweeView) findViewById(R.id.imgCallUserAvatar);
        tvNickName = (TextView) findViewById(R.id.tvCallUserName);
        tvCallState = (TextView) findViewById(R.id.tvCallState);
        tvTalkTime = (TextView) findViewById(R.id.tvCallTalkTime);
        tvPrice = (TextView) findViewById(R.id.tvCallPrice);
        btnAccept = findViewById(R.id.btnAcceptCall);
        btnRefuse = findViewById(R.id.btnRefuseVoiceCall);
        btnHangUp = findViewById(R.id.btnHangUp);
        tvMute = (TextView) findViewById(R.id.tvCallMute);
        tvSpeaker = (TextView) findViewById(R.id.tvCallSpeaker);
        btnGift = findViewById(R.id.btnCallGift);
        tvReport = findViewById(R.id.tvCallReport);
        loadLayout = (LoadingLayout) findViewById(R.id.callLoadLayout);
        // One listener for the seven tappable views; onClick tells them apart by id.
        for (View v : new View[]{btnAccept, btnRefuse, btnHangUp, tvMute, tvSpeaker, btnGift, tvReport}) {
            v.setOnClickListener(this);
        }
    }

    public void setCallPresenter(CallPresenter presenter) {
        this.callPresenter = presenter;
    }

    public void setCallInfo(CallChannelInfo info, boolean isCaller) {
        this.callChannelInfo = info;
        this.isCaller = isCaller;
        // info must not be null. Each of these lines picks the other party: the receiver's data
        // for the caller, the caller's data for the receiver.
        imgAvatar.setImageFromUrl(isCaller ? info.getReceiveAvatar() : info.getCallAvatar());
        tvNickName.setText(isCaller ? info.getReceiveNickname() : info.getCallNickname());
        // The caller sees the price per minute; the receiver sees the same price shown as income
        // for answering.
        tvPrice.setText(isCaller ? info.getPrice() + "趣豆/分钟" : "接听通话可收入" + info.getPrice() + "趣豆/分钟");
    }

    @Override
    public void showLoading(boolean bTransparent) {
        // bTransparent is not used, so the loading layout looks the same either way.
        loadLayout.show();
    }

    @Override
    public void hideLoading() {
        loadLayout.hide();
    }

    @Override
    public void showCallingView() {
        tvCallState.setText("正在等待对方接听...");
        btnAccept.setVisibility(GONE);
        btnRefuse.setVisibility(GONE);
        btnHangUp.setVisibility(VISIBLE);
        showTalkControls(false);
    }

    @Override
    public void showReceivingView() {
        tvCallState.setText("邀请你语音聊天...");
        btnAccept.setVisibility(VISIBLE);
        btnRefuse.setVisibility(VISIBLE);
        btnHangUp.setVisibility(GONE);
        showTalkControls(false);
    }

    @Override
    public void showTalkingView() {
        tvCallState.setText("通话中");
        btnAccept.setVisibility(GONE);
        btnRefuse.setVisibility(GONE);
        btnHangUp.setVisibility(VISIBLE);
        showTalkControls(true);
        // Runs on every call to showTalkingView, so repeated calls notify the activity again.
        if (getContext() instanceof CallActivity) {
            ((CallActivity) getContext()).onCallConnected();
        }
    }

    private void showTalkControls(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        tvTalkTime.setVisibility(visibility);
        tvMute.setVisibility(visibility);
        tvSpeaker.setVisibility(visibility);
        // The gift button needs both the talking state and isCaller, so the receiver never sees
        // it.
        btnGift.setVisibility(show && isCaller ? VISIBLE : GONE);
        tvReport.setVisibility(visibility);
    }

    /**
     * This view has no video: both mute hooks do nothing and both container getters return null,
     * so callers get null.
     */
    @Override
    public void setLocalVideoMuted(boolean isMute) {
    }

    @Override
    public void setRemoteVideoMuted(boolean isMute) {
    }

    @Override
    public void updateTalkTime(long second) {
        // Splits whole seconds into minutes and seconds, each formatted by
        // DateUtils.formatTwoDigits. For example, 125 gives 2 and 5. 3725 gives 62 and 5, since
        // minutes never roll over into hours.
        tvTalkTime.setText(DateUtils.formatTwoDigits((int) (second / 60)) + ":" + DateUtils.formatTwoDigits((int) (second % 60)));
    }

    @Override
    public FrameLayout getLocalVideoContainer() {
        return null;
    }

    @Override
    public FrameLayout getRemoteVideoContainer() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (callPresenter == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnAcceptCall) {
            callPresenter.acceptCall();
        } else if (id == R.id.btnRefuseVoiceCall) {
            callPresenter.rejectCall();
        } else if (id == R.id.btnHangUp) {
            // The end message is cleared before hanging up.
            callPresenter.setCallEndMessage("");
            callPresenter.endCall(true, true);
        } else if (id == R.id.tvCallMute) {
            // The view's selected state is the only record of mute. It is flipped first, then the
            // label and the presenter follow it, so the first tap mutes.
            tvMute.setSelected(!tvMute.isSelected());
            tvMute.setText(tvMute.isSelected() ? "取消静音" : "静音");
            callPresenter.muteLocalAudio(tvMute.isSelected());
        } else if (id == R.id.tvCallSpeaker) {
            // The speaker works the same way: the flipped selected state is sent as the new
            // setting.
            tvSpeaker.setSelected(!tvSpeaker.isSelected());
            callPresenter.setSpeakerOn(tvSpeaker.isSelected());
        } else if (id == R.id.btnCallGift) {
            // The gift dialog opens only when the view sits in a CallActivity; in any other host
            // the tap does nothing.
            if (getContext() instanceof CallActivity) {
                ((CallActivity) getContext()).showCallDialog();
            }
        } else if (id == R.id.tvCallReport && callChannelInfo != null) {
            // Reports the other party, chosen by the same isCaller rule as setCallInfo, together
            // with this call's channel id. Skipped while no call info is set.
            CallReportHelper.startReport(getContext(), isCaller ? callChannelInfo.getReceiveUuid() : callChannelInfo.getCallUuid(),
                    callChannelInfo.getCallChannelUUid(), false);
        }
    }
}
