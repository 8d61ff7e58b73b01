/*
 * Runs one call screen: onCreate reads the channel info and caller flag, shows either the voice or
 * the video view and hands that one to CallPresenter as its view, wires both views and the
 * truth-or-dare view to their presenters, then starts the call. onCallConnected reveals the
 * message list and starts the game; sent and received gifts are appended to the same list through
 * showGift. While the call is live, back press ends or rejects it instead of leaving, and
 * onDestroy releases both presenters and the gift dialog.
 */
package com.veltavio.zenraren.call.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aiyaapp.aiya.render.AiyaMutilEffectView;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.contract.CallViewContract;
import com.veltavio.zenraren.call.dao.CallPresenter;
import com.veltavio.zenraren.call.dao.TruthOrDarePresenter;
import com.veltavio.zenraren.call.dialog.CallOperationDialog;
import com.veltavio.zenraren.call.view.CallView;
import com.veltavio.zenraren.call.view.TruthOrDareView;
import com.veltavio.zenraren.call.view.VideoCallView;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftSendResultBean;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks;
import com.veltavio.zenraren.common.live4chat.LiveMsgListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen of a 1-to-1 call ("/call/Call" ends here through CallHelper). A video call shows
 * VideoCallView, a voice call CallView; CallPresenter runs the call, and once connected the
 * truth-or-dare game and gifts are offered.
 */
public class CallActivity extends BaseActivity implements LiveChatCallbacks.ChatEventCallback {
    /**
     * Extra keys written by start and read back in onCreate.
     */
    public static final String EXTRA_CHANNEL_INFO = "callChannelInfo";
    public static final String EXTRA_IS_CALLER = "isCaller";

    @BindView(R.id.callView)
    CallView mCallView;
    @BindView(R.id.videoCallView)
    VideoCallView videoCallView;
    @BindView(R.id.layoutGiftDisplay)
    LinearLayout mLayoutGiftDisplay;
    @BindView(R.id.truthOrDareView)
    TruthOrDareView truthOrDareView;
    @BindView(R.id.msg_lay)
    RelativeLayout mMsgLay;
    @BindView(R.id.call_effect_view)
    AiyaMutilEffectView mEffectView;
    @BindView(R.id.call_adgift_lay)
    RelativeLayout mAdGiftLay;
    @BindView(R.id.list_msg)
    RecyclerView mMsgRecycler;
    @BindView(R.id.ivLiveNewMessage)
    ImageView mIvNewMessage;
    @BindView(R.id.legal_tv)
    TextView mLegalTv;

    private CallChannelInfo channelInfo;
    private boolean isCaller;
    private CallPresenter callPresenter;
    private TruthOrDarePresenter truthOrDarePresenter;
    private CallOperationDialog giftDialog;
    private LiveMsgListAdapter msgAdapter;
    /**
     * The list the adapter draws from; showGift appends and notifies by index, so entries should
     * only be added there.
     */
    private final List<EventMsgBase> messages = new ArrayList<>();

    public static void start(Context context, CallChannelInfo info, boolean isCaller) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra(EXTRA_CHANNEL_INFO, info);
        intent.putExtra(EXTRA_IS_CALLER, isCaller);
        // A non-activity context has no task to join, so the new activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideHeader();
        setContentView(R.layout.act_call);
        // The screen stays on for as long as the call screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        setSwipeBackEnabled(false);

        channelInfo = (CallChannelInfo) getIntent().getSerializableExtra(EXTRA_CHANNEL_INFO);
        isCaller = getIntent().getBooleanExtra(EXTRA_IS_CALLER, false);
        // Without channel info the screen closes before any presenter exists, which is why
        // onBackPressed and onDestroy check for null.
        if (channelInfo == null) {
            finish();
            return;
        }

        // The message list and game view start hidden; onCallConnected shows the messages.
        msgAdapter = new LiveMsgListAdapter(this);
        msgAdapter.setMessages(messages);
        mMsgRecycler.setLayoutManager(new LinearLayoutManager(this));
        mMsgRecycler.setAdapter(msgAdapter);
        mMsgLay.setVisibility(View.GONE);
        truthOrDareView.setVisibility(View.GONE);

        CallViewContract callView;
        // Only the voice view gets its call info here; the video view gets it below in both cases.
        if (channelInfo.isVideo()) {
            mCallView.setVisibility(View.GONE);
            videoCallView.setVisibility(View.VISIBLE);
            callView = videoCallView;
        } else {
            videoCallView.setVisibility(View.GONE);
            mCallView.setVisibility(View.VISIBLE);
            mCallView.setCallInfo(channelInfo, isCaller);
            callView = mCallView;
        }
        // Both views hold the presenter, but only the one chosen above is its view.
        callPresenter = new CallPresenter(this, callView, channelInfo, isCaller);
        videoCallView.setCallPresenter(callPresenter);
        videoCallView.setCallInfo(channelInfo, isCaller);
        mCallView.setCallPresenter(callPresenter);

        // Created now, started only once the call connects.
        truthOrDarePresenter = new TruthOrDarePresenter(truthOrDareView);
        truthOrDareView.setTruthOrDarePresenter(truthOrDarePresenter);
        truthOrDareView.setCallChannelInfo(channelInfo);

        // Started last, after every view holds its presenter.
        callPresenter.start();
    }

    public CallPresenter getCallPresenter() {
        return callPresenter;
    }

    public TruthOrDarePresenter getTruthOrDarePresenter() {
        return truthOrDarePresenter;
    }

    /** Called by the call view once both sides are connected: the game and messages show. */
    public void onCallConnected() {
        mMsgLay.setVisibility(View.VISIBLE);
        mLegalTv.setVisibility(View.VISIBLE);
        truthOrDarePresenter.start();
    }

    /** Opens the gift panel: the caller sends gifts to the host. */
    public void showCallDialog() {
        // Built on first use and reused; the channel uuid ties it to this call, and this activity
        // is passed as its listener.
        if (giftDialog == null) {
            giftDialog = CallOperationDialog.newInstance(this, channelInfo.getCallChannelUUid(), 1);
            giftDialog.setOperationListener(this);
        }
        giftDialog.show();
    }

    @Override
    public void onGiftSent(LiveGiftInfo giftInfo, LiveGiftSendResultBean result) {
        // A null gift adds nothing; the row is signed with this account's uuid, nickname and
        // avatar, and the combo is set only when a send result came back.
        if (giftInfo == null) {
            return;
        }
        EventMsgGift msg = new EventMsgGift();
        msg.setGiftIcon(giftInfo.getGiftUrl());
        msg.setGiftId(giftInfo.getGid());
        msg.setMsgContent(giftInfo.getIntroduction());
        msg.setAccountUuid(AccountHelper.getInstance().getAccountUuid());
        msg.setNickName(AccountHelper.getInstance().getNickname());
        msg.setAvatar(AccountHelper.getInstance().getAvatar());
        if (result != null) {
            msg.setCombo(result.getCombo());
        }
        showGift(msg);
    }

    /** The other side's gift (a push to this call): shown among the call's messages as one's own. */
    public void onGiftReceived(String giftId, String nickname, String avatar, String content) {
        EventMsgGift msg = new EventMsgGift();
        msg.setGiftId(giftId);
        msg.setMsgContent(content);
        // The sender is the other side: the receiver's uuid for the caller, the caller's uuid for
        // the receiver.
        msg.setAccountUuid(isCaller ? channelInfo.getReceiveUuid() : channelInfo.getCallUuid());
        msg.setNickName(nickname);
        msg.setAvatar(avatar);
        showGift(msg);
    }

    /**
     * Appends at the end and notifies that one index; with three messages the new one lands at 3
     * and the list scrolls to it.
     */
    private void showGift(EventMsgGift msg) {
        messages.add(msg);
        msgAdapter.notifyItemInserted(messages.size() - 1);
        mMsgRecycler.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen ends the call the same way as the hang-up button.
        if (callPresenter != null && callPresenter.getState() != CallPresenter.STATE_ENDED) {
            // A call still being received is rejected; any other live state ends with an empty end
            // message, and the screen is not left here.
            if (callPresenter.getState() == CallPresenter.STATE_RECEIVING) {
                callPresenter.rejectCall();
            } else {
                callPresenter.setCallEndMessage("");
                callPresenter.endCall(true, true);
            }
        } else {
            // Only an ended call, or a screen closed before a presenter existed, leaves through
            // the default back handling.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Each release runs only if onCreate got as far as building it; the dialog is destroyed
        // and dropped so it isn't reused.
        if (callPresenter != null) {
            callPresenter.release();
        }
        if (truthOrDarePresenter != null) {
            truthOrDarePresenter.release();
        }
        if (giftDialog != null) {
            giftDialog.destroy();
            giftDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onOtherClick(View v) {
    }
}
