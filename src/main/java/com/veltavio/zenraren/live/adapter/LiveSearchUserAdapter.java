/*
 * Binds user search results to rows showing avatar, name with gender icon, identity tags, intro
 * tags, city, live status, level and certification. A tap opens the user's live room when the user
 * is online and the user's profile otherwise. There is one view type, and positions index users
 * directly. getDataCount treats a null list as empty.
 */
package com.veltavio.zenraren.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.widget.AccountLevelView;
import com.veltavio.zenraren.common.widget.IdentityTagView;
import com.veltavio.zenraren.common.widget.PersonIntroView;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.model.SearchUserInfo;

import java.util.List;

/**
 * Description
 * 用户搜索
 */

public class LiveSearchUserAdapter extends BaseLoadMoreRecyclerAdapter2 {

    /**
     * The list given to the constructor is the one every bind reads; no setter exists.
     */
    private List<SearchUserInfo> users;

    public LiveSearchUserAdapter(List<SearchUserInfo> users, BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener onLoadMoreListener) {
        super(onLoadMoreListener, true);
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_search_user, parent, false);
        return new UserViewHolder(view);
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userHolder = (UserViewHolder) holder;
        // Unlike the audience list, there is no header offset: position n is users[n].
        final SearchUserInfo user = users.get(position);

        userHolder.nameText.setText(user.getNickname());
        // gender_type is compared as a string. "1" shows the male icon, "2" the female icon, and
        // anything else, including null, clears all compound drawables.
        if ("1".equals(user.getGender_type())) {
            userHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_12_male, 0);
        } else if ("2".equals(user.getGender_type())) {
            userHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_12_female, 0);
        } else {
            userHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        userHolder.identityTags.setList(user.getIdentityIconList());

        // The account uuid is stored as the row's tag.
        userHolder.itemView.setTag(user.getAccount_uuid());
        userHolder.avatar.setImageFromUrl(user.getAvatar());
        userHolder.liveIcon.setImageResource(user.isOnLine() ? R.drawable.ic_live_online : R.drawable.ic_live_offline);

        // A null or empty tag list hides the intro view instead of filling it.
        if (user.getTagList() == null || user.getTagList().isEmpty()) {
            userHolder.introView.setVisibility(View.GONE);
        } else {
            userHolder.introView.setList(user.getTagList());
            userHolder.introView.setVisibility(View.VISIBLE);
        }

        userHolder.cityText.setText(user.getCity());


        // A new listener is made per bind. isOnLine is read from the captured user when the tap
        // happens, which decides between opening the room and opening the profile.
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (user.isOnLine()) {
                    WatchLiveActivity.openRoom(view.getContext(), user.getAccount_uuid());
                } else {
                    ProfileRouter.openProfile(user.getAccount_uuid());
                }
            }
        });
        userHolder.levelView.setLevel(user.getZenraren_level());
        // The certification icon shows only when the value equals 1. INVISIBLE keeps its space, so
        // names line up across rows.
        userHolder.certIcon.setVisibility(user.getGender_certification() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getDataCount() {
        return users == null ? 0 : users.size();
    }


    static class UserViewHolder extends RecyclerView.ViewHolder {
        PPAvatarDraweeView avatar;
        TextView nameText;
        IdentityTagView identityTags;
        PersonIntroView introView;
        TextView cityText;
        ImageView liveIcon, certIcon;
        AccountLevelView levelView;

        UserViewHolder(View itemView) {
            super(itemView);
            avatar = (PPAvatarDraweeView) itemView.findViewById(R.id.avatarDressView);
            nameText = (TextView) itemView.findViewById(R.id.tvNickName);
            identityTags = (IdentityTagView) itemView.findViewById(R.id.identityTagView);
            introView = (PersonIntroView) itemView.findViewById(R.id.linTagContent);
            cityText = (TextView) itemView.findViewById(R.id.tvCity);
            liveIcon = (ImageView) itemView.findViewById(R.id.ivIsLive);
            certIcon = (ImageView) itemView.findViewById(R.id.ivCertification);
            levelView = (AccountLevelView) itemView.findViewById(R.id.tvAccountLevel);
        }

    }
}
