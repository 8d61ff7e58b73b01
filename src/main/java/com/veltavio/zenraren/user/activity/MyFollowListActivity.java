/*
 * Lists the accounts returned by MY_FOLLOW_LIST as a paged list, twenty per page, loaded from the
 * network with auto refresh and load more. Each row shows name, avatar and gender, and tapping a
 * row opens that account's profile; rows carry no follow button, so there are no view clicks to
 * handle.
 */
package com.veltavio.zenraren.user.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.veltavio.zenraren.common.api.ApiUrls3;
import com.veltavio.zenraren.common.listactivity.BaseHttpListActivity;
import com.veltavio.zenraren.common.listactivity.ListPageConfig;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.widget.LiveEmptyView;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.bean.MyFollowInfo;

import java.util.List;

/**
 * 我关注的人列表
 */

public class MyFollowListActivity extends BaseHttpListActivity<List<MyFollowInfo>, MyFollowInfo> {

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        showBackButton();

        setTitle("我的关注");
    }

    @Override
    public ListPageConfig getListParams() {
        return new ListPageConfig.ListConfigBuilder()
                .setUrl(ApiUrls3.MY_FOLLOW_LIST).enableLoadMore()
                .setAutoRefresh(true)
                .setPageSize(20)
                .setRequestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .build();
    }


    @Override
    protected BasePtrViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FollowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_myfollow_list, parent, false), this);
    }

    @Override
    protected LiveEmptyView.Builder createEmptyView() {
        return new LiveEmptyView.Builder(this)
                .setIcon(R.drawable.user_ic_empty_follow)
                .setText(R.string.user_empty_follow_text);
    }

    /**
     * No view in these rows registers a click listener, so nothing arrives here to dispatch.
     */
    @Override
    protected void onOtherClick(View v) {

    }

    class FollowViewHolder extends BasePtrViewHolder<MyFollowInfo>{

        PPAvatarDraweeView avatarView;
        TextView nickNameView;
        ImageView genderView;

        public FollowViewHolder(View itemView, View.OnClickListener mClickListener) {
            super(itemView);
            avatarView = (PPAvatarDraweeView) itemView.findViewById(R.id.imgAvatar);
            nickNameView = (TextView) itemView.findViewById(R.id.tvNickName);
            genderView = (ImageView) itemView.findViewById(R.id.imgGender);
        }

        @Override
        public void bindData(MyFollowInfo data, int position) {
            nickNameView.setText(data.getAccountName());
            avatarView.setImageFromUrl(data.getAvatar());
            // Sex type "1" shows the male icon; any other value shows the female icon.
            genderView.setImageResource("1".equals(data.getSexType())?R.drawable.user_ic_12_male : R.drawable.user_ic_12_female);
        }

        @Override
        public void onItemClick(View view, int position) {
            // Guards against a position past the end after the list has been reloaded.
            if(dataList != null && position < dataList.size()){
                ProfileRouter.openUserProfile(dataList.get(position).getAccountUuid()); // 进入他人个人空间
            }
        }
    }

}
