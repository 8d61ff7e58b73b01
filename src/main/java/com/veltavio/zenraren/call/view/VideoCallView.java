/*
 * Drives the screen of a one-to-one video call, moving it between the outgoing-call, incoming-call
 * and in-call states. A CallPresenter calls those state methods and the CallViewContract methods,
 * and this view passes button presses back to it. setCallPresenter and setCallInfo need to run
 * before the state methods or any click, because both the presenter and the call info are
 * dereferenced without checks in several paths. Two frame containers hold the local and remote
 * video surfaces, and swapVideoViews gives one the full screen and the other a small top-right
 * overlay. Their view tags record which one is small, and the click handler reads them. The follow
 * state is fetched over HTTP, and the beauty popup hides the bottom controls until it is
 * dismissed.
 */
package com.veltavio.zenraren.call.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.SuperTextView;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.call.contract.CallViewContract;
import com.veltavio.zenraren.call.dao.CallPresenter;
import com.veltavio.zenraren.call.dialog.MoreOptionsDialog;
import com.veltavio.zenraren.call.helper.CallReportHelper;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.callback.FollowCallback;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.live4chat.view.BeautifyPopupWindow;
import com.veltavio.zenraren.common.live4chat.view.LiveSectorProgressView;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.NetworkUtils;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.common.widget.LoadingLayout;

import org.json.JSONObject;

/**
 * Implementing CallViewContract lets the presenter drive loading, the talking state, the talk
 * timer and the mute hooks, and fetch both video containers through the getters below.
 */
@Instrumented
public class VideoCallView extends RelativeLayout implements CallViewContract {
    @BindView(R2.id.activity_video_chat_view)
    RelativeLayout activityVideoChatView;
    /**
     * Holds the local camera surface; its tag is true while it is the small overlay and false
     * while it fills the screen.
     */
    @BindView(R2.id.fraLocalVideoContainer)
    FrameLayout fraLocalVideoContainer;
    /**
     * Holds the remote surface, with the same tag rule as the local container; showCallingView
     * hides it on the caller side until the call connects.
     */
    @BindView(R2.id.fraRemoteVideoCcontainer)
    FrameLayout fraRemoteVideoCcontainer;
    @BindView(R2.id.imgSwitchCamera)
    ImageView imgSwitchCamera;
    @BindView(R2.id.relUser)
    RelativeLayout relUser;
    @BindView(R2.id.lin_nickName)
    RelativeLayout linNickName;
    @BindView(R2.id.tvWaitingForReceive)
    TextView tvWaitingForReceive;
    /**
     * Accept/refuse panel shown to the callee; its callbacks are wired in initView.
     */
    @BindView(R2.id.receiveVideoCallView)
    ReceiveVideoCallView receiveVideoCallView;
    @BindView(R2.id.img_userAvatar)
    PPAvatarDraweeView imgUserAvatar;
    @BindView(R2.id.tvLegalMsg)
    TextView tvLegalMsg;
    @BindView(R2.id.legal_tv)
    TextView legalTv;
    @BindView(R2.id.tvNickName)
    TextView tvNickName;
    /**
     * Shows the call price, and only the caller branch of showCallingView makes it visible.
     */
    @BindView(R2.id.tvQuBeanCost)
    TextView tvQuBeanCost;
    @BindView(R2.id.tvTalkTime)
    protected SuperTextView tvTalkTime;
    @BindView(R2.id.imgMoreOpt)
    ImageView imgMoreOpt;
    @BindView(R2.id.stvFocus)
    ImageView stvFocus;
    @BindView(R2.id.tvInform)
    TextView tvInform;
    /**
     * Visible exactly while stvMuteHisVideo is selected.
     */
    @BindView(R2.id.stvMuteTip)
    ImageView stvMuteTip;
    /**
     * Its selected state is the remote-video mute flag that is sent to the presenter on each
     * click.
     */
    @BindView(R2.id.stvMuteHisVideo)
    ImageView stvMuteHisVideo;
    @BindView(R2.id.btnCancelCall)
    Button btnCancelCall;
    @BindView(R2.id.imgCallHostGift)
    ImageView imgCallHostGift;
    @BindView(R2.id.imgCloseVideoCall)
    ImageView imgCloseVideoCall;
    @BindView(R2.id.imgFacebeauty)
    ImageView imgFacebeauty;
    @BindView(R2.id.btn_gift)
    FrameLayout mGiftBtn;
    @BindView(R2.id.mImgNewResource)
    ImageView mImgNewResource;
    /**
     * Sector progress indicator; it stays invisible until setDownProgress or
     * setDownProgressBarVisibility reveals it.
     */
    @BindView(R2.id.mProgressBar)
    LiveSectorProgressView mProgressBar;
    @BindView(R2.id.rel_video_content)
    FrameLayout relVideoContent;
    @BindView(R2.id.mLoadLayout)
    LoadingLayout mLoadLayout;
    /**
     * Built on the first more-options click and reused afterwards, so its listener keeps reading
     * the current callChannelInfo and isCaller.
     */
    private MoreOptionsDialog moreOptionsDialog;
    /**
     * Created lazily by showBeautifyWindow and reused for later openings.
     */
    private BeautifyPopupWindow beautifyPopupWindow;
    /**
     * Local record of whether the beauty filter is on; it starts true, and toggleBeautify keeps it
     * in step with the presenter calls.
     */
    private boolean beautifyOn = true;

    /**
     * Small overlay size used by swapVideoViews; the other container in each swap receives
     * fullLayoutParams.
     */
    private FrameLayout.LayoutParams localLayoutParams;
    private FrameLayout.LayoutParams fullLayoutParams;
    /**
     * Used unguarded by the accept/refuse listener, the click handler and the beauty window, so it
     * must be set first.
     */
    private CallPresenter callPresenter;
    private CallChannelInfo callChannelInfo;
    /**
     * Picks the caller or callee layout and decides which party's uuid, avatar and nickname are
     * used.
     */
    private boolean isCaller;

    /**
     * Each constructor ends in initView, so inflation and binding happen however the view is
     * created.
     */
    public VideoCallView(Context context) {
        super(context);

        initView(context);
    }

    public VideoCallView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public VideoCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * true gives the remote container the full screen and puts the local one in the small overlay;
     * false does the reverse. Each container is changed only when it holds exactly one child,
     * which is cast to SurfaceView. Each surface is removed and added again so that its new
     * media-overlay z-order takes effect, which keeps the small surface drawn above the full one.
     */
    public void swapVideoViews(boolean swap) {
        if (swap) {
            //修改layoutParams
            if (fraLocalVideoContainer.getChildCount() == 1) {
                fraLocalVideoContainer.setLayoutParams(localLayoutParams);

                //显示层级
                SurfaceView surface = (SurfaceView) fraLocalVideoContainer.getChildAt(0);
                fraLocalVideoContainer.removeView(surface);
                // Overlay ordering places this small preview's surface above the full-screen
                // surface.
                surface.setZOrderMediaOverlay(true);
                fraLocalVideoContainer.addView(surface);
            }

            if (fraRemoteVideoCcontainer.getChildCount() == 1) {
                fraRemoteVideoCcontainer.setLayoutParams(fullLayoutParams);

                SurfaceView surface = (SurfaceView) fraRemoteVideoCcontainer.getChildAt(0);
                fraRemoteVideoCcontainer.removeView(surface);
                surface.setZOrderMediaOverlay(false);
                fraRemoteVideoCcontainer.addView(surface);
            }

            // These tags tell onViewClicked which container is currently small and can be tapped
            // to enlarge.
            fraLocalVideoContainer.setTag(true);
            fraRemoteVideoCcontainer.setTag(false);

            // Raises the small container above the full-screen sibling so it can be seen and
            // tapped.
            fraLocalVideoContainer.bringToFront();
            // Re-measures with the swapped layout params and redraws the parent.
            relVideoContent.requestLayout();
            relVideoContent.invalidate();

        } else {
            //修改layoutParams
            if (fraRemoteVideoCcontainer.getChildCount() == 1) {
                fraRemoteVideoCcontainer.setLayoutParams(localLayoutParams);

                //显示层级
                SurfaceView surface = (SurfaceView) fraRemoteVideoCcontainer.getChildAt(0);
                fraRemoteVideoCcontainer.removeView(surface);
                surface.setZOrderMediaOverlay(true);
                fraRemoteVideoCcontainer.addView(surface);
            }

            if (fraLocalVideoContainer.getChildCount() == 1) {
                fraLocalVideoContainer.setLayoutParams(fullLayoutParams);

                SurfaceView surface = (SurfaceView) fraLocalVideoContainer.getChildAt(0);
                fraLocalVideoContainer.removeView(surface);
                surface.setZOrderMediaOverlay(false);
                fraLocalVideoContainer.addView(surface);
            }

            fraLocalVideoContainer.setTag(false);
            fraRemoteVideoCcontainer.setTag(true);

            fraRemoteVideoCcontainer.bringToFront();
            relVideoContent.requestLayout();
            relVideoContent.invalidate();
        }
    }


    private void initView(Context context) {
        // Inflating with attachToRoot true returns this view itself, so ButterKnife binds the
        // annotated fields from this view's children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_video_call_1to1, this, true);

        ButterKnife.bind(view);

        fullLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // For example, at a density factor of 3 the overlay is 225 by 411 px, with a 192 px top
        // margin and a 45 px right margin.
        localLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 75),
                DensityUtils.dp2px(getContext(), 137));
        localLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        localLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 64);
        localLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 15);

        // Refuse goes straight to the presenter. Accept checks the network first and, when it is
        // offline, shows a toast without accepting.
        receiveVideoCallView.setOnVideoCallListener(new ReceiveVideoCallView.VideoCallListener() {
            @Override
            public void onRefuse() {
                callPresenter.rejectCall();
            }

            @Override
            public void onAccept() {
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                    ToastUtils.showLong("无网络，请检查网络后重试");
                } else
                    callPresenter.acceptCall();
            }
        });

        mProgressBar.setVisibility(INVISIBLE);
        // Reverse mode is set once here, before any progress is applied.
        mProgressBar.setReverse(true);
    }

    public void setCallPresenter(CallPresenter presenter) {
        this.callPresenter = presenter;
    }

    /**
     * The caller never sees the accept panel; the callee sees it, along with the call info it
     * displays.
     */
    public void setCallInfo(CallChannelInfo callInfo, boolean isCaller) {
        this.callChannelInfo = callInfo;
        this.isCaller = isCaller;

        if (isCaller) {
            receiveVideoCallView.setVisibility(View.GONE);
        } else {
            receiveVideoCallView.setVisibility(View.VISIBLE);
            receiveVideoCallView.setCallChannelInfo(callInfo);
        }
    }

    @Override
    public void showLoading(boolean bTransparent) {
        // A transparent background leaves the call visible behind the spinner; otherwise the main
        // background colour covers it.
        mLoadLayout.setBackgroundColor(bTransparent ? Color.TRANSPARENT : getResources().getColor(R.color.main_bg));
        mLoadLayout.show();
    }

    @Override
    public void hideLoading() {
        mLoadLayout.hide();
    }

    /**
     * Outgoing-call state. The avatar and nickname come from the receiver fields when info is
     * present. The caller branch reads callChannelInfo without a null check, shows the price and
     * the waiting text, hides the remote container, loads the receiver's follow state and gives
     * the local preview the full screen.
     */
    public void showCallingView() {
        receiveVideoCallView.setVisibility(View.GONE);

        btnCancelCall.setVisibility(View.VISIBLE);

        if (callChannelInfo != null) {
            imgUserAvatar.setImageFromUrl(callChannelInfo.getReceiveAvatar());
            tvNickName.setText(callChannelInfo.getReceiveNickname());
        }

        if (isCaller) {
            tvLegalMsg.setVisibility(VISIBLE);
            legalTv.setVisibility(GONE);
            tvQuBeanCost.setVisibility(VISIBLE);
            tvQuBeanCost.setText(callChannelInfo.getPrice() + "");
            tvWaitingForReceive.setVisibility(View.VISIBLE);

            fraRemoteVideoCcontainer.setVisibility(View.GONE);

            loadFollowState(callChannelInfo.getReceiveUuid());
            swapVideoViews(false);
        } else {
            tvQuBeanCost.setVisibility(View.GONE);
        }
    }

    /**
     * The callee looks up whether it already follows the caller, keyed by the call uuid.
     */
    public void showReceivingView() {
        if (!isCaller) {
            loadFollowState(callChannelInfo.getCallUuid());
        }
        receiveVideoCallView.setVisibility(View.VISIBLE);
        tvLegalMsg.setVisibility(VISIBLE);
        legalTv.setVisibility(GONE);
    }

    @Override
    public void showTalkingView() {
        //在线通话中
        legalTv.setVisibility(VISIBLE);
        tvLegalMsg.setVisibility(GONE);
        receiveVideoCallView.setVisibility(View.GONE);

        imgSwitchCamera.setVisibility(View.VISIBLE);
        tvWaitingForReceive.setVisibility(View.GONE);
        tvTalkTime.setVisibility(VISIBLE);
        imgCloseVideoCall.setVisibility(VISIBLE);
        btnCancelCall.setVisibility(GONE);

        fraRemoteVideoCcontainer.setVisibility(View.VISIBLE);

        swapVideoViews(true); //默认显示对方大图

        imgFacebeauty.setVisibility(View.VISIBLE);
        if (isCaller) {
            imgMoreOpt.setVisibility(View.VISIBLE);
            mGiftBtn.setVisibility(VISIBLE);
            imgUserAvatar.setImageFromUrl(callChannelInfo.getReceiveAvatar());
            tvNickName.setText(callChannelInfo.getReceiveNickname());
        } else {
            imgCallHostGift.setVisibility(View.VISIBLE);

            tvInform.setVisibility(VISIBLE);
            stvMuteHisVideo.setVisibility(View.VISIBLE);

            imgUserAvatar.setImageFromUrl(callChannelInfo.getCallAvatar());
            tvNickName.setText(callChannelInfo.getCallNickname());
        }
        ((CallActivity) getContext()).onCallConnected();
    }

    /**
     * 隐藏底部按钮
     */
    public void hideControls() {
        // Called before the beauty popup opens; showControls puts these widgets back when the
        // popup is dismissed.
        legalTv.setVisibility(GONE);
        imgCloseVideoCall.setVisibility(GONE);
        imgFacebeauty.setVisibility(GONE);
        mGiftBtn.setVisibility(GONE);
        imgCallHostGift.setVisibility(GONE);
        stvMuteHisVideo.setVisibility(GONE);
    }

    /**
     * Restores the controls according to role, so the caller gets the gift button back and the
     * callee gets the host-gift and mute buttons.
     */
    public void showControls() {
        legalTv.setVisibility(VISIBLE);
        imgCloseVideoCall.setVisibility(VISIBLE);
        imgFacebeauty.setVisibility(VISIBLE);
        if (isCaller) {
            mGiftBtn.setVisibility(VISIBLE);
        } else {
            imgCallHostGift.setVisibility(VISIBLE);
            stvMuteHisVideo.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setLocalVideoMuted(boolean isMute) {
    }

    @Override
    public void setRemoteVideoMuted(boolean isMute) {
    }

    @Override
    public void updateTalkTime(long second) {
        // Splits the elapsed seconds into whole minutes and remaining seconds. For example, 125
        // gives 2 and 5, shown as 02:05. Minutes are not split into hours, so 3725 gives 62
        // minutes and 5 seconds.
        int fen = (int) (second / 60);//转换为分
        int miao = (int) (second % 60);

        String talkTime = DateUtils.formatTwoDigits(fen) + ":" + DateUtils.formatTwoDigits(miao);

        tvTalkTime.setText("" + talkTime);
    }

    @Override
    public FrameLayout getLocalVideoContainer() {
        // swapVideoViews expects whatever is placed here to be a single SurfaceView child.
        return fraLocalVideoContainer;
    }

    @Override
    public FrameLayout getRemoteVideoContainer() {
        return fraRemoteVideoCcontainer;
    }

    @OnClick({R2.id.fraLocalVideoContainer, R2.id.imgFacebeauty, R2.id.imgMoreOpt, R2.id.fraRemoteVideoCcontainer,
            R2.id.stvFocus, R2.id.imgSwitchCamera, R2.id.btn_gift, R2.id.imgCallHostGift, R2.id.tvInform,
            R2.id.btnCancelCall, R2.id.stvMuteHisVideo, R2.id.imgCloseVideoCall})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; each branch handles one control.
        int id = view.getId();
        // A tap enlarges a container only when its tag is true, meaning it is the small overlay.
        // Taps on the full-screen one, or before any swap has set a tag, do nothing.
        if (id == R.id.fraLocalVideoContainer) {
            Object obj = fraLocalVideoContainer.getTag();
            if (obj != null && (Boolean) obj) {
                swapVideoViews(false);
            }
        } else if (id == R.id.fraRemoteVideoCcontainer) {
            Object obj = fraRemoteVideoCcontainer.getTag();
            if (obj != null && (Boolean) obj) {
                swapVideoViews(true);
            }
        } else if (id == R.id.stvFocus) {
            focusUser();

        } else if (id == R.id.imgSwitchCamera) {
            callPresenter.switchCamera();

        } else if (id == R.id.imgMoreOpt) {
            // The dialog's video option toggles whether the other side sees this camera, and its
            // share option opens a report about the other party, chosen by role.
            if (callChannelInfo != null) {
                if (moreOptionsDialog == null) {
                    moreOptionsDialog = new MoreOptionsDialog((BaseActivity) getContext(), new MoreOptionsDialog.OnOptionListener() {
                        @Override
                        public void onVideoOptionClick(TextView tvImgSize) {
                            toggleVisibility(tvImgSize);
                        }

                        @Override
                        public void onShareClick() {
                            CallReportHelper.startReport(getContext(),
                                    isCaller ? callChannelInfo.getReceiveUuid() : callChannelInfo.getCallUuid(),
                                    callChannelInfo.getCallChannelUUid(), "video".equals(callChannelInfo.getCall_type()));
                        }
                    });
                }

                moreOptionsDialog.show();
            }
        } else if (id == R.id.tvInform) {
            if (callChannelInfo != null) {
                // Reports the other party: the receiver when this side is the caller, otherwise
                // the caller.
                CallReportHelper.startReport(getContext(),
                        isCaller ? callChannelInfo.getReceiveUuid() : callChannelInfo.getCallUuid(),
                        callChannelInfo.getCallChannelUUid(), "video".equals(callChannelInfo.getCall_type()));
            }
        } else if (id == R.id.btnCancelCall) {
            // The end message is cleared before ending, so the call ends with an empty message.
            callPresenter.setCallEndMessage("");
            callPresenter.endCall(true, true);
        } else if (id == R.id.btn_gift) {
            // Opening the gift dialog also clears the new-resource badge.
            mImgNewResource.setVisibility(GONE);
            ((CallActivity) getContext()).showCallDialog();
        } else if (id == R.id.imgCallHostGift) {
            ((CallActivity) getContext()).showCallDialog();
        } else if (id == R.id.stvMuteHisVideo) {
            // Flips the selection, shows or hides the tip to match, then passes the new selected
            // value to the presenter as the mute flag.
            if (stvMuteHisVideo.isSelected()) {
                stvMuteHisVideo.setSelected(false);
                stvMuteTip.setVisibility(GONE);
            } else {
                stvMuteHisVideo.setSelected(true);
                stvMuteTip.setVisibility(VISIBLE);
            }
            callPresenter.muteRemoteVideo(stvMuteHisVideo.isSelected());
        } else if (id == R.id.imgCloseVideoCall) {
            // The positive button ends the call the same way cancelling does; the negative button
            // only closes the dialog.
            DialogUtils.showConfirmDialog(getContext(), "确认结束当前视频聊天吗?", "", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            callPresenter.setCallEndMessage("");
                            callPresenter.endCall(true, true);
                            dialog.dismiss();
                        }
                    }, "",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });
        } else if (id == R.id.imgFacebeauty) {
            // The controls are hidden before the popup opens, and the filter is forced on when it
            // was off, so the popup always starts with beauty enabled.
            hideControls(); //隐藏

            if (!beautifyOn) {
                toggleBeautify();
            }
            showBeautifyWindow();
        }

    }

    /**
     * A selected text view means this side's video is currently hidden from the other party.
     * Confirming either dialog flips the selection and sends the new value to muteLocalVideo;
     * cancelling changes nothing.
     */
    public void toggleVisibility(final TextView textView) {
        if (textView.isSelected()) {
            DialogUtils.showConfirmDialog(getContext(), "确认恢复自己的画面让对方看到吗?", "",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            textView.setSelected(false);
                            textView.setText("");
                            callPresenter.muteLocalVideo(textView.isSelected());
                            dialog.dismiss();
                        }
                    }, "",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });

        } else {
            DialogUtils.showConfirmDialog(getContext(), "确定不让对方看到自己的画面吗?", "",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            textView.setText("");
                            textView.setSelected(true);
                            callPresenter.muteLocalVideo(textView.isSelected());
                            dialog.dismiss();
                            ToastUtils.showLong("");
                        }
                    }, "",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });

        }
    }


    /**
     * Lets the host set the new-resource badge next to the gift button.
     */
    public void setImgNewResourceVisibility(int visibility) {
        mImgNewResource.setVisibility(visibility);
    }

    public void setDownProgressBarVisibility(int visibility) {
        // Writes the visibility only when it differs from the current value.
        if (mProgressBar.getVisibility() != visibility) {
            mProgressBar.setVisibility(visibility);
        }
    }

    public void setDownProgress(float progress) {
        // The first update after the bar was hidden reveals it and resets it to 1 before animating
        // toward the requested value.
        if (mProgressBar.getVisibility() != VISIBLE) {
            mProgressBar.setVisibility(VISIBLE);
            mProgressBar.setProgress(1);
        }

        if (mProgressBar != null) {
            mProgressBar.setProgressByAnimtor(progress);
        }
    }

    public void showBeautifyWindow() {
        // Records in preferences that the beauty settings have been used, each time the window
        // opens.
        PreferenceUtils.getInstance().putBoolean("live_is_use_beautify_setting", true);

        if (beautifyPopupWindow == null) {
            // Built once with the presenter's current beauty filter. Dismissing it, including by
            // an outside tap, restores the controls, and its toggle feeds toggleBeautify.
            beautifyPopupWindow = new BeautifyPopupWindow(getContext(), callPresenter.getBeautyFilter());
            beautifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    showControls(); //展示
                }
            });
            beautifyPopupWindow.setOutsideTouchable(true);//在外面点击，隐藏对话框
            beautifyPopupWindow.setOnBeautifyListener(new BeautifyPopupWindow.OnBeautifyListener() {
                @Override
                public void onBeautifyToggle() {
                    toggleBeautify();
                }
            });
        }
        // Anchored to the bottom of the video content area.
        beautifyPopupWindow.showAtLocation(relVideoContent, Gravity.BOTTOM, 0, 0);
    }

    private void toggleBeautify() {
        // Flips the flag first and then calls the matching presenter method, so beautyOn reflects
        // the state just requested.
        beautifyOn = !beautifyOn;
        if (beautifyOn) {
            callPresenter.openBeautify();

            ToastUtils2.show("");
        } else {
            callPresenter.closeBeautify();
            ToastUtils2.show("");
        }
    }

    /**
     * Asks the server over the network only whether the given account is followed, sending the
     * session ticket. A result of 0 shows the follow button. Any other value, including -1 when
     * the response carries no data object, hides it. A failure leaves the button as it was.
     */
    public void loadFollowState(final String uuid) {
        //获取用户关注状态
        OkHttpUtils.get(ApiUrls4.GET_FOLLOW_STATUS)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("account_uuid", uuid)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new BaseCallback<Integer>() {

                    @Override
                    public Integer parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                        JSONObject data = responseInfo.getDataObject();
                        return data != null ? data.optInt("followed") : -1;
                    }

                    @Override
                    public void onSuccess(boolean isCache, Integer followed, IResponseInfo responseInfo) {
                        //是否关注 0 未关注
                        if (followed == 0) {
                            stvFocus.setVisibility(View.VISIBLE);
                        } else {
                            stvFocus.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                    }
                });
    }

    private void focusUser() {
        // Follows the other party, chosen by role like the report target. Success hides the follow
        // button, and failure shows the server's message as a toast.
        FollowManager.follow("", isCaller ? callChannelInfo.getReceiveUuid() : callChannelInfo.getCallUuid(), new FollowCallback() {
            @Override
            public void onSuccess(String operationFllow, boolean isCache, Object dataObject, IResponseInfo iResponseInfo) {
                ToastUtils.showLong("");
                stvFocus.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo iResponseInfo) {
                ToastUtils.showLong(iResponseInfo.getResponseMsg(""));
            }
        });
    }

    @OnClick(R2.id.imgCallHostGift)
    public void onViewClicked() {
    }

}
