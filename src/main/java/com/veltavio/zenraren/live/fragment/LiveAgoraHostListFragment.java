/*
 * A paged host list fragment whose rows each have an invite button. newInstance stores the request
 * URL in the arguments. getListParams reads it back into a field and builds a network-only, paged
 * request. The base list class then turns each response into rows through convertToList and
 * getHostItems. The invite button carries its row's bean as a tag. On click, the fragment passes
 * that bean to the hosting BaseLiveActivity's agora helper and closes the invite dialog when the
 * invite succeeds.
 */
package com.veltavio.zenraren.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.listactivity.BaseHttpListFragment;
import com.veltavio.zenraren.common.listactivity.ListPageConfig;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.model.LiveAgoraHostListBean;

import java.util.List;

/**
 *  主持人列表
 */
@Instrumented
public class LiveAgoraHostListFragment extends BaseHttpListFragment<LiveAgoraHostListBean, LiveAgoraHostListBean.LiveAgoraHostItemBean> implements View.OnClickListener {

    /**
     * Set only by getListParams, so getEmptyViewLayoutResId sees null until getListParams has run.
     */
    private String url;

    public static LiveAgoraHostListFragment newInstance(String url){
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        LiveAgoraHostListFragment fragment = new LiveAgoraHostListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set from outside; the fragment only reads it to close it after a successful invite.
     */
    private Dialog inviteDialog;

    public void setInviteDialog(Dialog dialog){
        this.inviteDialog = dialog;
    }

    @Override
    protected List<LiveAgoraHostListBean.LiveAgoraHostItemBean> convertToList(IResponseInfo responseInfo, LiveAgoraHostListBean o, boolean isFirstPage) {
        return getHostItems(responseInfo, o, isFirstPage);
    }

    @Override
    public ListPageConfig getListParams() {
        Bundle bundle = getArguments();
        // Reset before reading, so missing arguments leave a null URL instead of a value from an
        // earlier call.
        url = null;
        if(bundle != null){
            url = bundle.getString("url");
        }
        return new ListPageConfig.ListConfigBuilder()
                .setUrl(url)
                .setRequestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .setPagingEnabled(true)
                .withDefaults()
                .build();
    }

    /**
     * A null bean from convertToList would throw here; page flags are ignored and the list is
     * returned as is.
     */
    protected List<LiveAgoraHostListBean.LiveAgoraHostItemBean> getHostItems(IResponseInfo responseInfo, LiveAgoraHostListBean agoraHostListBean, boolean isFirstPage) {
        return agoraHostListBean.getList();
    }

    @Override
    protected int getEmptyViewLayoutResId() {
        // The special empty layout is used only for the host list URL; any other URL, or a null
        // one, falls back to the base layout.
        if(ApiUrls4.AGORA_HOST_LIST_URL.equals(url)){
            return R.layout.live_agora_host_list_empty_layout;
        }
        return super.getEmptyViewLayoutResId();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if(view.getId() == R.id.live_agora_host_invite_tv) {
            // The tag is the bean set in bindData, so a click always refers to the row that was
            // last bound to that button.
            LiveAgoraHostListBean.LiveAgoraHostItemBean itemBean = (LiveAgoraHostListBean.LiveAgoraHostItemBean) view.getTag();
            if (itemBean != null) {
                FragmentActivity activity = getActivity();
                // Invites are only sent when the fragment is hosted by a BaseLiveActivity;
                // otherwise the click does nothing.
                if (activity instanceof BaseLiveActivity) {
                    ((BaseLiveActivity) activity).getAgoraHelper().invite(itemBean, new SimpleCallback() {
                        @Override
                        public void onSuccess(boolean fromCache, Object response, IResponseInfo responseInfo) {
                            // The dialog is only dismissed when it was set and is still showing; a
                            // failed invite leaves it open, because onFailure is empty.
                            if (inviteDialog != null && inviteDialog.isShowing()) {
                                inviteDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(boolean fromCache, IResponseInfo responseInfo) {

                        }
                    });
                }
            }
        }
    }

    @Override
    protected BasePtrViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The fragment itself is passed as the click listener, so invite clicks on every row reach
        // onClick above.
        return new LiveAgoraHostViewHolder(parent, R.layout.live_agora_host_list_item, this);
    }

    private static class LiveAgoraHostViewHolder extends BasePtrViewHolder<LiveAgoraHostListBean.LiveAgoraHostItemBean> {

        private AvatarDraweeView avatarView;
        private TextView  nameView;
        private TextView inviteView;

        public LiveAgoraHostViewHolder(ViewGroup parent, int layoutId, View.OnClickListener listener) {
            super(parent, layoutId);
            avatarView = (AvatarDraweeView) itemView.findViewById(R.id.live_agora_host_avatar_iv);
            nameView = (TextView) itemView.findViewById(R.id.live_agora_host_name_tv);
            inviteView = (TextView) itemView.findViewById(R.id.live_agora_host_invite_tv);
            // Only the invite button gets a click listener here, not the whole row.
            inviteView.setOnClickListener(listener);
        }

        @Override
        public void bindData(LiveAgoraHostListBean.LiveAgoraHostItemBean itemBean, int position) {
            // An empty or null avatar URL loads resource 0 instead of a URL.
            if (StringUtils.isEmpty(itemBean.getAvatar())) {
                avatarView.setImageFromResource(0);
            } else {
                avatarView.setImageFromUrl(itemBean.getAvatar());
            }

            nameView.setText(itemBean.getNickname());
            inviteView.setTag(itemBean);
        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }

}
