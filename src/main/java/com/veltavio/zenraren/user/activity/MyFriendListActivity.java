/*
 * Shows a paged list of friends, fetched from the friend-list endpoint twenty rows at a time with
 * refresh and load-more, always from the network. The base list activity drives paging: each page
 * body passes through convertToList to parseFriends, and each row is bound by FriendViewHolder.
 * Tapping a row opens that friend's profile. The message area in each row carries its MyFriendInfo
 * as a view tag, which onOtherClick reads to open a chat. A delete-type friend-relation event
 * reloads the list.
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

import com.veltavio.zenraren.common.api.ApiUrls3;
import com.veltavio.zenraren.common.listactivity.BaseHttpListActivity;
import com.veltavio.zenraren.common.listactivity.ListPageConfig;
import com.veltavio.zenraren.common.router.ChatRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.widget.LiveEmptyView;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.imchat.event.EventFriendRelationChange;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.bean.MyFriendInfo;
import com.veltavio.zenraren.user.bean.MyFriendList;

import java.util.List;

public class MyFriendListActivity extends BaseHttpListActivity<MyFriendList, MyFriendInfo> {

    @Override
    protected List convertToList(IResponseInfo responseInfo, MyFriendList cacheData, boolean isFromCache) {
        // Delegates to parseFriends so the extraction sits in one overridable method; responseInfo
        // and isFromCache are passed along, though parseFriends reads neither.
        return parseFriends(responseInfo,cacheData,isFromCache);
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        showBackButton();
        setTitle("我的好友");
    }

    @Override
    public ListPageConfig getListParams() {
        // Load-more stays enabled, so further pages of 20 can be requested after the first.
        // Network-only mode means every page, including the first after a refresh, comes from the
        // server and never from cache.
        return new ListPageConfig
                .ListConfigBuilder()
                .setUrl(ApiUrls3.MY_FRIEND_LIST)
                .enableRefresh()
                .setLoadMoreEnabled(true)
                .setPageSize(20)
                .setRequestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .build();
    }

    @Override
    protected BasePtrViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself; passing
        // parent still lets the layout's own size parameters apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_myfriend_list,parent,false);
        return new FriendViewHolder(itemView,this);
    }

    @Override
    protected LiveEmptyView.Builder createEmptyView() {
        return new LiveEmptyView
                .Builder(this)
                .setEmptyIcon(R.drawable.user_ic_empty_fans)
                .setEmptyTextRes(R.string.user_empty_friends_text);
    }

    /**
     * Returns the list held by the parsed MyFriendList. The response and the cache flag are
     * ignored, so cached and fresh bodies are handled the same way.
     */
    protected List<MyFriendInfo> parseFriends(IResponseInfo responseInfo, MyFriendList cacheData, boolean isFromCache) {
        return cacheData.getList();
    }

    /**
     * Binds one MyFriendInfo row: nickname, avatar, gender icon, and the message area used to
     * start a chat.
     */
    class FriendViewHolder extends BasePtrViewHolder<MyFriendInfo>{

        /**
         * 头像
         */
        PPAvatarDraweeView avatarView;

        /**
         * 昵称
         */
        TextView nickNameView;

        /**
         * 性别
         */
        ImageView genderView;

        /**
         * 消息
         */
        View letterView;


        public FriendViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            avatarView = (PPAvatarDraweeView) itemView.findViewById(R.id.imgAvatar);
            nickNameView = (TextView) itemView.findViewById(R.id.tvNickName);
            genderView = (ImageView) itemView.findViewById(R.id.imgGender);
            letterView = itemView.findViewById(R.id.rlLetter);
            // Clicks on the message area are handled by the activity, whose onOtherClick matches
            // the rlLetter id, rather than by the row's onItemClick. The friend to chat with comes
            // from the tag set in bindData.
            letterView.setOnClickListener(MyFriendListActivity.this);
        }

        @Override
        public void onItemClick(View itemView, int position) {
            // The bounds check makes a null dataList, or a position past its end, do nothing
            // instead of throwing.
            if(null != dataList && position<dataList.size()){
                ProfileRouter.openUserHome(dataList.get(position).getUuid());
            }
        }

        @Override
        public void bindData(MyFriendInfo data, int position) {
            nickNameView.setText(data.getAccountName());
            avatarView.setImageFromUrl(data.getAvatar());
            // Only the exact string "1" gives the male icon. Any other value, null included, falls
            // to the female icon, since "1".equals(null) is false.
            genderView.setImageResource("1".equals(data.getSexType()) ? R.drawable.user_ic_12_male : R.drawable.user_ic_12_female);
            // The tag is replaced on every bind, so a recycled row always chats with the friend it
            // currently shows.
            letterView.setTag(data);
        }
    }

    /** A friendship ended in the chat opened from a row (删除好友, 加入黑名单): the list is read again. */
    public void onEventMainThread(EventFriendRelationChange e) {
        // Other change types are ignored; only delete leads to refreshData.
        if (e.getType() == EventFriendRelationChange.ChangeType.delete) {
            refreshData();
        }
    }

    @Override
    protected void onOtherClick(View view) {
        if (view.getId() == R.id.rlLetter) {
            // A view with no tag makes the click do nothing.
            MyFriendInfo data = (MyFriendInfo) view.getTag();
            if(null != data){
                ChatRouter.openChat(data.getUuid(),data.getAvatar(),data.getAccountName());
            }
        }
    }

}
