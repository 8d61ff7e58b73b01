/*
 * Bottom dialog showing a live-room user's profile, with follow, report, close and home-page
 * actions. The static create() builds and shows it, and onCreate finds the views, then sets up a
 * LiveUserInfoPresenter with the user id, host uuid and room-source flag and asks it to load the
 * profile. The presenter answers through the LiveContract.Callback methods (profile loaded or
 * failed, follow changed, response message, report done), which update the views. Follow and
 * report go through the presenter; dismissing the dialog clears the presenter's listener.
 */
package com.veltavio.peipeipro.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.ui.DialogHelper;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.common.ui.DialogWindowHelper;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.bean.LiveUserInfoBean;
import com.veltavio.peipeipro.live.contract.LiveContract;
import com.veltavio.peipeipro.live.presenter.LiveUserInfoPresenter;

public class LiveUserInfoDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, LiveContract.Callback {

    private TextView reportButton;
    private AvatarDraweeView avatarView;
    private TextView infoText;
    private TextView nickNameText;
    private FrameLayout followButton;
    private TextView followText;
    /**
     * Only handed to the presenter in loadData; the dialog does not otherwise read it.
     */
    private boolean roomSource = false;

    private LiveUserInfoPresenter presenter;
    private String userId;
    private String hostUuid;

    private LiveUserInfoDialog(@NonNull Context context, String hostUuid, String userId, boolean roomSource) {
        super(context, R.style.BottomDialog);
        this.userId = userId;
        this.hostUuid = hostUuid;
        this.roomSource = roomSource;
    }

    /**
     * Calling show() here runs onCreate, and with it the profile request, inside this call, so
     * callers always receive a dialog that is already visible.
     */
    public static LiveUserInfoDialog create(Context context, String hostUuid, String userId, boolean roomSource){
        LiveUserInfoDialog dialog = new LiveUserInfoDialog(context, hostUuid, userId, roomSource);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_user_info_dialog);
        // initViews must run before loadData, since loadData hides followButton and reportButton,
        // which are only looked up here.
        initViews();
        loadData();
    }

    private void initViews() {
        DialogWindowHelper.applyBottomParams(this);

        reportButton = (TextView) findViewById(R.id.btnReport);
        reportButton.setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);

        avatarView = (AvatarDraweeView) findViewById(R.id.ivAvatar);
        nickNameText = (TextView) findViewById(R.id.tvNickName);

        infoText = (TextView) findViewById(R.id.tvInfo);

        followButton = (FrameLayout) findViewById(R.id.btnFollow);
        followText = (TextView) findViewById(R.id.tvFollow);
        followButton.setOnClickListener(this);
        findViewById(R.id.btnHome).setOnClickListener(this);
        // Registered inside onCreate, so a caller that later sets its own dismiss listener
        // replaces this one and onDismiss no longer detaches the presenter.
        setOnDismissListener(this);
    }

    private void loadData() {
        presenter = new LiveUserInfoPresenter();
        presenter.setListener(this);
        presenter.setAccountUuid(userId);
        presenter.setHostUuid(hostUuid);
        presenter.setRoomSource(roomSource);
        // The request starts before the self check below; that check only changes which buttons
        // are visible.
        presenter.loadUserInfo(userId);

        // TextUtils.equals treats two nulls as equal, so a null account id together with a null
        // userId also hides both buttons.
        if (TextUtils.equals(UserAccountInfo.getInstance().getAccountId(), userId)) {
            //隐藏举报和关注按钮
            followButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
        }
    }

    private void updateFollowState(boolean followed) {
        followText.setText(followed ? "已关注" : "关注");
        // A drawable id of 0 means no icon: the followed state shows text only, and the unfollowed
        // state gets the follow icon on the left.
        followText.setCompoundDrawablesWithIntrinsicBounds(followed ? 0 : R.drawable.live_user_info_follow_ic, 0, 0, 0);
    }

    @Override
    public void onUserInfo(LiveUserInfoBean bean) {
        // A null bean leaves the views unchanged and shows no message; only onUserInfoFailed shows
        // the failure toast.
        if (bean != null) {
            updateFollowState(bean.isFollow());
            nickNameText.setText(bean.getNickname());
            avatarView.setImageFromUrl(bean.getAvatar());
            // With age 25 this reads "25岁 <constellation> <city>"; String.format prints any null
            // field as "null".
            infoText.setText(String.format("%s岁 %s %s", bean.getAge(), bean.getConstellation(), bean.getCity()));
        }
    }

    @Override
    public void onUserInfoFailed() {
        ToastHelper.showShortToast("获取用户信息失败");
    }

    @Override
    public void onFollowChanged(boolean followed) {
        // Re-enables the button that onClick disabled, so the user cannot start a second toggle
        // while one is in flight; onResponse re-enables it too.
        followButton.setEnabled(true);
        updateFollowState(followed);
    }

    @Override
    public void onResponse(IResponseInfo responseInfo) {
        followButton.setEnabled(true);
        // With a null response only the button is re-enabled; otherwise the response message is
        // shown, with a fallback text passed in.
        if (responseInfo != null) {
            ToastHelper.showShortToast(responseInfo.getResponseMsg("操作失败"));
        }
    }

    @Override
    public void onReported() {
        showReportConfirm();
    }

    private void showReportConfirm() {
        DialogHelper.buildConfirmDialog(
                getContext(),
                "您已成功举报",
                "超管正在巡查,一旦确认对方有违规行为,将立刻进行处理",
                "我知道了",
                (dialog, which) -> dialog.dismiss(),
                null,
                null);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Clicks on any other view id fall through and do nothing.
        if (viewId == R.id.btnReport) {
            confirmReport();
        } else if (viewId == R.id.btnClose) {
            dismiss();
        } else if (viewId == R.id.btnFollow) {
            followButton.setEnabled(false);
            // The button stays disabled until the presenter calls onFollowChanged or onResponse.
            presenter.toggleFollow(userId);
        } else if (viewId == R.id.btnHome) {
            UserRouter.openPersonalHomeTab(userId);
            dismiss();
        }
    }

    private void confirmReport() {
        // Before the profile has loaded the nickname is empty, so the prompt shows no name.
        String userName = presenter.getUserInfo() != null ? presenter.getUserInfo().getNickname() : "";
        DialogHelper.showConfirmDialog(getContext(), "确定举报" + userName + "?", "确定",
                (dialog, which) -> {
                    // The report is sent only after confirmation; its success comes back through
                    // onReported, which shows the notice.
                    presenter.report(getContext(), userId);
                    dialog.dismiss();
                }, "取消",
                (dialog, which) -> dialog.dismiss());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After dismissal the presenter holds no reference to this dialog, so results that arrive
        // late are not delivered to it.
        presenter.setListener(null);
    }
}
