package com.veltavio.zenraren.video.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.zenraren.video.R;
import com.veltavio.zenraren.video.model.PersonHeaderInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The head of a person's page: avatar, name, intro and the follow button, which acts as the page's own follow
 * button (neither shows on one's own page). The holder last bound is kept so the page can show a new follow or black-list state in it.
 */
public class PersonHeaderBinder extends ItemViewBinder<PersonHeaderInfo, PersonHeaderBinder.HeaderHolder> {

    private final Activity activity;
    public HeaderHolder boundHolder;

    public PersonHeaderBinder(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected HeaderHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HeaderHolder(inflater.inflate(R.layout.video_person_header_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull HeaderHolder holder, @NonNull PersonHeaderInfo info) {
        boundHolder = holder;
        holder.bindHeader(info);
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        final AvatarDraweeView avatarView;
        final TextView nicknameView;
        final TextView introView;
        public final Button mBtnFollow;

        HeaderHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivAvatar);
            nicknameView = itemView.findViewById(R.id.tvNickname);
            introView = itemView.findViewById(R.id.tvIntro);
            mBtnFollow = itemView.findViewById(R.id.btnFollow);
            mBtnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View pageFollow = activity.findViewById(R.id.btnUserPersonHomeFollow);
                    if (pageFollow != null) {
                        pageFollow.performClick();
                    }
                }
            });
        }

        public void bindHeader(PersonHeaderInfo info) {
            avatarView.setImageFromUrl(info.getAvatar());
            nicknameView.setText(info.getNickname());
            introView.setText(info.getAccountIntro());
            // one's own page (mine tab's 个人主页) offers no follow, here nor in the page's bar: the server refuses it
            int follow = info.getAccountUuid() != null && info.getAccountUuid().equals(UserAccountInfo.getInstance().getAccountId())
                    ? View.GONE : View.VISIBLE;
            mBtnFollow.setVisibility(follow);
            View pageFollow = activity.findViewById(R.id.btnUserPersonHomeFollow);
            if (pageFollow != null) {
                pageFollow.setVisibility(follow);
            }
            if ("1".equals(info.getIsBlack())) {
                mBtnFollow.setText("解除黑名单");
                mBtnFollow.setSelected(false);
            } else {
                mBtnFollow.setText(info.isFollow() ? "已关注" : "+ 关注");
                mBtnFollow.setSelected(info.isFollow());
            }
        }
    }
}
