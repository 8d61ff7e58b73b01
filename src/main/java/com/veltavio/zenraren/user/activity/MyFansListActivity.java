/*
 * Lists the accounts returned by MY_FANS_LIST as a paged list and lets each row follow back or
 * undo that. The base list activity loads twenty items a page from the network and fills dataList,
 * which the rows bind from. Each row's follow button carries its position as a tag; its click
 * lands in onOtherClick, which calls FollowManager and, on success, flips the row's mutual-follow
 * flag locally and redraws the list.
 */
package com.veltavio.zenraren.user.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.api.ApiUrls3;
import com.veltavio.zenraren.common.callback.FollowCallback;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.listactivity.BaseHttpListActivity;
import com.veltavio.zenraren.common.listactivity.ListPageConfig;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.widget.LiveEmptyView;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.bean.MyFansInfo;

import java.util.List;

/**
 * 我的粉丝列表
 */

public class MyFansListActivity extends BaseHttpListActivity<List<MyFansInfo>, MyFansInfo> {

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        showBackButton();
        setTitle("我的粉丝");
    }

    @Override
    public ListPageConfig getListParams() {
        // Network-only requests with auto refresh and load more, so rows always come from a fresh
        // response; each page asks for 20 items.
        return new ListPageConfig.ListConfigBuilder()
                .setUrl(ApiUrls3.MY_FANS_LIST).enableLoadMore()
                .setAutoRefresh(true)
                .setPageSize(20)
                .setRequestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .build();
    }

    @Override
    protected BasePtrViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FansViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_item_myfans_list, parent, false), this);
    }

    @Override
    protected LiveEmptyView.Builder createEmptyView() {
        return new LiveEmptyView.Builder(this)
                .setIcon(R.drawable.user_ic_empty_fans)
                .setText(R.string.user_empty_fans_text);
    }

    @Override
    protected void onOtherClick(View v) {
        if(v.getId() == R.id.imgRelation){ // 关注取消关注
            // The tag is the position set in bindData; the range check guards against a list that
            // shrank after the row was bound.
            int position = (int) v.getTag();
            if (position >= 0  && position < dataList.size()) {
                toggleFollow(position);
            }
        }
    }

    private void toggleFollow(int position) {
        final MyFansInfo info = dataList.get(position);
        // isBifollow "1" is the state labelled 互相关注, so the tap removes the follow; any other
        // value adds it.
        String tag = "1".equals(info.getIsBifollow()) ? "delete" : "add";
        FollowManager.updateFollow(tag, info.getAccountUuid(), new FollowCallback() {
            @Override
            public void onSuccess(String tag, boolean isCache, Object dataModel, IResponseInfo response) {
                // The flag is flipped on the item captured at tap time rather than taken from the
                // request tag, then the whole list is rebound so icon and word update.
                info.setIsBifollow("1".equals(info.getIsBifollow()) ? "0" : "1");
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo response) {
                // Passes 操作失败 as the fallback message for the toast.
                ToastUtils.showShort(response.getResponseMsg("操作失败"));
            }
        });
    }

    class FansViewHolder extends BasePtrViewHolder<MyFansInfo>{

        PPAvatarDraweeView avatarView;
        TextView nickNameView;
        ImageView genderView;
        ImageView relationView;
        TextView relationWord;

        public FansViewHolder(View itemView, View.OnClickListener mClickListener) {
            super(itemView);
            avatarView = (PPAvatarDraweeView) itemView.findViewById(R.id.imgAvatar);
            nickNameView = (TextView) itemView.findViewById(R.id.tvNickName);
            genderView = (ImageView) itemView.findViewById(R.id.imgGender);
            relationView=(ImageView)itemView.findViewById(R.id.imgRelation);
            // Clicks go to the activity's onOtherClick, which reads the position tag set in
            // bindData.
            relationView.setOnClickListener(MyFansListActivity.this);
            relationWord = (TextView) itemView.findViewById(R.id.tvRelation);
        }

        @Override
        public void bindData(MyFansInfo data, int position) {
            nickNameView.setText(data.getAccountName());
            avatarView.setImageFromUrl(data.getAvatar());
            // Sex type "1" shows the male icon; any other value, null included, shows the female
            // icon.
            genderView.setImageResource("1".equals(data.getSexType())?R.drawable.user_ic_12_male : R.drawable.user_ic_12_female);
            relationView.setImageResource("1".equals(data.getIsBifollow()) ? R.drawable.user_ic_follow_between : R.drawable.user_btn_follow_small);
            relationWord.setText("1".equals(data.getIsBifollow()) ? "互相关注" : "回关");
            // Refreshed on every bind because a holder is reused for other positions.
            relationView.setTag(position);
        }

        @Override
        public void onItemClick(View view, int position) {
            if(dataList != null && position < dataList.size()){
                // Opens the profile of the tapped row's account.
                ProfileRouter.openUserProfile(dataList.get(position).getAccountUuid()); // 进入他人个人空间
            }
        }
    }

}
