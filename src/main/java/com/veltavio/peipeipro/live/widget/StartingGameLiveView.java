/*
 * Shows the streamer's panel during a live push. It fills in the account's avatar and nickname,
 * then hands stream control to a LiveStreamPresenter that reports back through the EndLiveView
 * callbacks to update the timer, status text, fps text, mute icon and loading overlay. startLive
 * creates that presenter, so the close, voice, error and room-status paths depend on it having run
 * first. While live, it joins the account's IM room so room-info messages can end the live, and it
 * watches phone calls to pause on answer and to resume or end on hang-up. releaseResources runs on
 * detach or when end-of-live info arrives; it releases the presenter, stops the call monitor and
 * leaves the room.
 */
package com.veltavio.peipeipro.live.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.utils.Logger2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenraren.base.util.DialogHelper;
import com.veltavio.base.mvp.activity.BaseActivity;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.socket.Response;
import com.veltavio.imbase.socket2.RoomMessageListener;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.R2;
import com.veltavio.peipeipro.live.activity.ScreenStreamingActivity;
import com.veltavio.peipeipro.live.bean.EndLiveBean;
import com.veltavio.peipeipro.live.call.PhoneCallMonitor;
import com.veltavio.peipeipro.live.view.EndLiveView;
import com.veltavio.peipeipro.live.im.LiveImMsgRegistry;
import com.veltavio.peipeipro.live.presenter.LiveStreamPresenter;
import com.veltavio.peipeipro.live.im.bean.LiveRoomInfoBean;

/**
 * <p>视频直播-开始直播-itemView</p>
 */
public class StartingGameLiveView extends RelativeLayout implements RoomMessageListener, EndLiveView {

    /**
     * These fields are filled by StartingGameLiveView_ViewBinding when initView binds this view,
     * so they are usable from the end of construction onward.
     */
    @BindView(R2.id.ivAvatar)
    AvatarDraweeView mIvAvatar;
    @BindView(R2.id.tvNickName)
    TextView mTvNickName;
    @BindView(R2.id.tvStartTime)
    TextView mTvStartTime;
    @BindView(R2.id.rlUserInfo)
    RelativeLayout mRlUserInfo;
    @BindView(R2.id.btnClose)
    ImageView mBtnClose;
    @BindView(R2.id.tvStaringLive)
    TextView mTvStaringLive;
    @BindView(R2.id.tvBackTips)
    TextView mTvBackTips;
    @BindView(R2.id.tvBackHome)
    TextView mTvBackHome;
    @BindView(R2.id.ivVoice)
    ImageView mIvVoice;
    @BindView(R2.id.tvStreamingStatus)
    TextView mTvStreamingStatus;
    @BindView(R2.id.tvFpsInfo)
    TextView mTvFpsInfo;

    /**
     * Stays null until startLive runs, which is why releaseResources checks it before stopping.
     */
    private PhoneCallMonitor callMonitor;
    //断开连接的时间
    private long lastDisconnectTime;
    //5分钟
    private static long maxPauseMillis = 5 * 60 * 1000;

    /**
     * Null until startLive runs, and replaced on each later call to it.
     */
    LiveStreamPresenter presenter;

    public StartingGameLiveView(Context context) {
        super(context);
        initView(context);
    }

    public StartingGameLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StartingGameLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as root and attachToRoot true makes the layout's children children of
     * this view, so rootView is this view itself and the binding finds every id under it. Avatar
     * and nickname are read once here, from the account as it is at construction.
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.live_game_live_starting_view, this, true);
        ButterKnife.bind(rootView);
        mIvAvatar.setImageFromUrl(UserAccountInfo.getInstance().getAccountAvatar());
        mTvNickName.setText(UserAccountInfo.getInstance().getNickName());
    }

    /**
     * Creates a new presenter and starts pushing the stream to url, then begins watching IM
     * messages and phone calls. Calling it again replaces presenter and callMonitor without
     * releasing the earlier ones.
     */
    public void startLive(String url, int[] params) {
        // The context must be an Activity, or this cast throws ClassCastException.
        presenter = new LiveStreamPresenter((Activity) getContext(), this, url, params);
        presenter.startStreaming();
        startMonitoring();
    }

    public void pauseLive() {
        // Only the push stops; the presenter, call monitor and room membership stay in place, so
        // startLive is not needed to continue.
        if (presenter != null) presenter.stopStreaming();
    }

    private void startMonitoring() {
        //监听IM消息
        QimClient.joinRoom(UserAccountInfo.getInstance().getAccountId(), new LiveImMsgRegistry(), this);
        //监听当前是否通话
        callMonitor = new PhoneCallMonitor(getContext());
        callMonitor.start(new PhoneCallMonitor.CallStateListener() {
            @Override
            public void onHangUp(String num) {//挂电话
                // Example: a call answered at t=0 and hung up at 6 minutes gives 360000 > 300000,
                // so the live ends; a hang-up at 2 minutes resumes it. A lastDisconnectTime of 0
                // means no answer was recorded, so that hang-up resumes.
                boolean lastLongTime = (lastDisconnectTime > 0 && System.currentTimeMillis() - lastDisconnectTime > maxPauseMillis);
                if (presenter != null) {
                    if (lastLongTime) {//距离上次中断的时间过长，则无法恢复
                        presenter.endLive();
                    } else {
                        ToastUtils.showLong("恢复直播中");
                        presenter.startStreaming();
                    }
                    // The timestamp is cleared only when a presenter exists; otherwise it carries
                    // over to the next hang-up.
                    lastDisconnectTime = 0;
                }
            }

            @Override
            public void onAnswer(String num) {//接电话
                // The time is recorded before stopping so the later hang-up can measure how long
                // the pause lasted.
                lastDisconnectTime = System.currentTimeMillis();
                if (presenter != null) presenter.stopStreaming();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window tears down the presenter, the call monitor and the room the same way
        // the end of a live does.
        releaseResources();
    }

    @OnClick(R2.id.btnClose)
    public void onMBtnCloseClicked() {//关闭
        showCloseDialog();
    }

    public void showCloseDialog() {
        // Confirming only asks the presenter to end; the outcome comes back later through
        // showEndLiveInfo or showEndLiveError.
        DialogHelper.showConfirmDialog(getContext(), "确定要关闭直播吗?", "确定", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                //结束直播
                presenter.endLive();
            }
        }, "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //关闭弹窗
                dialog.dismiss();
            }
        });
    }

    @OnClick(R2.id.tvBackHome)
    public void onMTvBackHomeClicked() {//回到首页
        // The HOME intent sends the app to the background without touching the stream, so pushing
        // continues.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        getContext().startActivity(intent);
    }

    @OnClick(R2.id.ivVoice)
    public void onMIvVoiceClicked() {//话筒
        // Mute state is owned by the presenter. The icon is updated when it calls back
        // setMuted.
        presenter.toggleMute();
    }


    @Override
    public void setStreaming(boolean streaming) {
        // Both streaming flags are only logged; the layout does not change with them.
        Logger2.d("isStartStreaming=" + streaming);
    }

    @Override
    public void setStartStreamingEnabled(boolean flag) {
        Logger2.d("isStartStreamingEnable=" + flag);
    }

    @Override
    public void setMuted(boolean flag) {
        // true means muted and shows the voice-off icon.
        mIvVoice.setImageResource(flag ? R.drawable.live_voice_off_ic : R.drawable.live_voice_on_ic);
    }

    @Override
    public void setNoticeEnabled(boolean flag) {
    }

    /**
     * The host must be ScreenStreamingActivity for this cast. Resources are then released, and a
     * later detach runs releaseResources once more.
     */
    @Override
    public void showEndLiveInfo(EndLiveBean info) {
        ((ScreenStreamingActivity) getContext()).showEndLive(info);
        //释放资源
        releaseResources();
    }

    @Override
    public void showEndLiveError(String info) {
        // The dialog shows the presenter's error text with a single acknowledge button.
        DialogHelper.showFinishDialog(getContext(), info, "我知道了", true);
    }

    /**
     * Each step is guarded or idempotent at this level, so it can run both at end of live and
     * again on detach. It leaves the room even when startLive never joined it.
     */
    private void releaseResources() {
        if (presenter != null) {
            presenter.release();
        }
        //关闭监听当前是否通话
        if (callMonitor != null) {
            callMonitor.stop();
        }
        //从游戏房间退出
        QimClient.leaveRoom(UserAccountInfo.getInstance().getAccountId());
    }

    @Override
    public void showLiveTime(String liveTime) {
        mTvStartTime.setText(liveTime);
    }

    @Override
    public void showStreamStatus(String info) {
        mTvFpsInfo.setText(info);
    }

    @Override
    public void showStreamingState(String info) {
        mTvStreamingStatus.setText(info);
    }

    @Override
    public void showStreamingError(String info) {
        ToastUtils.showLong(info);
        // Every streaming error ends the live once the toast has been shown.
        presenter.endLive();
    }

    @Override
    public void showLoadingLayout(boolean isBlackBg) {
        // Only BaseActivity hosts can show the loading overlay; any other host ignores the
        // request.
        if(getContext()!=null&&getContext() instanceof BaseActivity){
            ((BaseActivity)getContext()).showLoadingLayout(isBlackBg);
        }
    }

    @Override
    public void hideLoadingLayout() {
        if(getContext()!=null&&getContext() instanceof BaseActivity){
            ((BaseActivity)getContext()).hideLoadingLayout();
        }
    }

    @Override
    public void showContentLayout() {
    }

    @Override
    public void showErrorLayout(int errorCode, String msg) {

    }

    @Override
    public void showEmptyLayout() {

    }

    /**
     * Limits the illegal-content dialog to once per view instance, even if several closing
     * statuses arrive.
     */
    private boolean shouldShowClosedDialog = true;

    @Override
    public void onMessage(Response response) {
        String eventName = response.getEventName();
        Object data = response.getData();
        // Chat messages are matched exactly and ignored. Room-info tags match ignoring case and
        // need non-null data before the cast.
        if (LiveImMsgRegistry.CHAT_TAG.equals(eventName)) {
            //动作消息
        } else if (LiveImMsgRegistry.ROOM_INFO_TAG.equalsIgnoreCase(eventName) && data != null) {
            //如果没有推流，则会收到直播间信息
            LiveRoomInfoBean roomInfoBean = (LiveRoomInfoBean) data;
            setLiveStatus(roomInfoBean.getStatus());
        }
    }

    public void setLiveStatus(String status) {
        // status must not be null, because a switch on a null String throws NullPointerException.
        switch (status) {
            // "0" and "3" show the closed dialog and end the live, "2" ends it silently, and "1",
            // "4" and any other value leave it running.
            case "0":
            case "3":
                showIllegalContentDialog();
                presenter.endLive();
                break;
            case "2":
                presenter.endLive();
                break;
            case "1":
                break;
            case "4":
                break;
        }
    }

    private void showIllegalContentDialog() {
        if (shouldShowClosedDialog) {
            // Only a positive button is given; the two trailing nulls leave out the negative one.
            DialogHelper.createTitledDialog(getContext(),
                    "直播关闭",
                    "该直播间存在非法内容,已被管理员关闭,待整改后才会继续直播",
                    "我知道了",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    },
                    null,
                    null
            );
            shouldShowClosedDialog = false;
            // The app may be in the background, where the dialog may not be seen, so a toast
            // repeats the message.
            if (!AppUtils.isAppForeground()) {
                ToastUtils.showLong("直播间存在非法内容,已被管理员关闭");
            }
        }
    }
}
