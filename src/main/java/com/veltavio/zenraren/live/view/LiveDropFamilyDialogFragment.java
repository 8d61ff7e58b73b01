/*
 * Dialog that shows a user's nickname, wealth level and avatar and, on OK, sends a
 * drop-family-member request for that user; Cancel just closes it. The user is read from the host
 * StartLiveActivity each time the view is created, and requestDrop sends that user's uuid, so the
 * host must be a StartLiveActivity. On success an EventUpdateFamily update event is posted on the
 * event bus. Success and failure both close the dialog.
 */
package com.veltavio.zenraren.live.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.widget.WealthLevelView;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.StartLiveActivity;
import com.veltavio.zenraren.live.model.LiveUserInfo;
import com.veltavio.zenraren.live.model.event.EventUpdateFamily;

@Instrumented
public class LiveDropFamilyDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView tvCancel;
    private TextView tvOk;
    private TextView tvName;
    private WealthLevelView levelView;
    private View rootView;
    private StartLiveActivity activity;
    private LiveUserInfo userInfo;
    private AvatarDraweeView avatarView;

    public static LiveDropFamilyDialogFragment newInstance() {
        return new LiveDropFamilyDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Panel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls, so a recreated dialog reuses it.
        // It must first be detached from its old parent, because adding a view that still has a
        // parent throws.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
            bindViews(rootView);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // User info is refilled on every creation, so it reflects the host's current user.
        fillUserInfo();

        return rootView;
    }


    public void bindViews(View view) {
        tvCancel = (TextView) view.findViewById(R.id.tv_drop_cancel);
        tvOk = (TextView) view.findViewById(R.id.tv_drop_ok);
        tvName = (TextView) view.findViewById(R.id.tv_drop_name);
        levelView = (WealthLevelView) view.findViewById(R.id.iv_level_icon);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        avatarView = (AvatarDraweeView) view.findViewById(R.id.live_family_drop_avator_iv);
    }

    public void fillUserInfo() {
        // The cast throws if the host is any other activity; a null user leaves the views
        // unchanged.
        activity = (StartLiveActivity) getActivity();
        userInfo = activity.getLiveUserInfo();
        if (userInfo != null) {
            String nickName = userInfo.getNickname();
            userInfo.getIconLevel();
            tvName.setText(nickName);
            levelView.setLevel(userInfo.getLevel());
            avatarView.setImageFromUrl(userInfo.getAvatar());
        }
    }


    public int getLayoutId() {
        return R.layout.dialog_drop_family;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        // Any other clicked id is ignored.
        if (viewId == R.id.tv_drop_cancel) {
            dismiss();
        } else if (viewId == R.id.tv_drop_ok) {
            requestDrop();
        }

    }

    public void showAllowingState(FragmentTransaction ft, String tag) {
        if (this instanceof android.support.v4.app.DialogFragment) {
            // Because this class is a support DialogFragment, the dialog is shown through
            // VdsAgent.showDialogFragment with the given transaction and tag.
            VdsAgent.showDialogFragment((android.support.v4.app.DialogFragment) this, ft, tag);
        } else {
            show(ft, tag);
        }
    }

    public void requestDrop() {
        // Needs userInfo from fillUserInfo, since its uuid is sent along with the account's
        // ticket; network-only mode skips any cached response.
        OkHttpUtils.get(ApiUrls4.DROP_FAMILY_MEMBER)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("account_uuid", userInfo.getUuid())
                .execute(new SimpleCallback() {
                    @Override
                    public void onSuccess(boolean fromCache, Object cacheData, IResponseInfo responseInfo) {
                        EventBusUtils.post(new EventUpdateFamily(EventUpdateFamily.TYPE_UPDATE));
                        dismiss();
                    }

                    @Override
                    public void onFailure(boolean fromCache, IResponseInfo responseInfo) {
                        // The server message is shown only when non-empty; the dialog closes
                        // either way.
                        String error = responseInfo.getResponseMsg();
                        if (!StringUtils.isEmpty(error)) {
                            ToastUtils.showShort(error);
                        }
                        dismiss();
                    }
                });

    }
}
