/*
 * Header of the personal page, inflated into this vertical LinearLayout. Two setters fill it from
 * separate beans. Account info sets the avatar, nickname, sex icon and level; live info sets the
 * follower count and the follow label. setSelf() must come before setLivePersonalInfo(), because
 * the label reads isSelf only when live info is applied.
 */
package com.veltavio.zenraren.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.bean.PersonLiveInfo;
import com.veltavio.zenraren.user.bean.PersonalAccountInfo;

/**
 * The head of the personal page: avatar, nickname, sex, level, follower count, and the follow
 * and more buttons that the page wires up (hidden on one's own page).
 */
public class PersonalHomePageHeadView extends LinearLayout {

    /**
     * Public so the page can attach its own click handling to these two buttons.
     */
    public TextView stvFocus;
    public TextView stvMore;
    private AvatarDraweeView avatarView;
    private TextView nicknameView;
    private ImageView sexView;
    private TextView levelView;
    private TextView fansView;
    /**
     * Defaults to false, so a page that never calls setSelf is treated as someone else's.
     */
    private boolean isSelf;

    public PersonalHomePageHeadView(Context context) {
        this(context, null);
    }

    public PersonalHomePageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attached to this view, so the lookups below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.user_personal_home_head, this, true);
        stvFocus = (TextView) findViewById(R.id.stvFocus);
        stvMore = (TextView) findViewById(R.id.stvMore);
        avatarView = (AvatarDraweeView) findViewById(R.id.imgHeadAvatar);
        nicknameView = (TextView) findViewById(R.id.tvHeadNickName);
        sexView = (ImageView) findViewById(R.id.imgHeadSex);
        levelView = (TextView) findViewById(R.id.tvHeadLevel);
        fansView = (TextView) findViewById(R.id.tvHeadFansNum);
    }

    /** Whether the page is the user's own. */
    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setPersonalAccountInfo(PersonalAccountInfo info) {
        // A null bean returns early and keeps whatever was shown before.
        if (info == null) {
            return;
        }
        avatarView.setImageFromUrl(info.getAvatar());
        nicknameView.setText(info.getNickname());
        // Only "2" picks the female icon; any other value, including null, shows the male one.
        sexView.setImageResource("2".equals(info.getSex_type()) ? R.drawable.user_ic_12_female : R.drawable.user_ic_12_male);
        levelView.setText("Lv." + info.getZenraren_level());
    }

    public void setLivePersonalInfo(PersonLiveInfo liveInfo) {
        if (liveInfo == null) {
            return;
        }
        // A null or empty count is shown as "0" inside the formatted fans string.
        String fans = TextUtils.isEmpty(liveInfo.getFollow_num()) ? "0" : liveInfo.getFollow_num();
        fansView.setText(getContext().getString(R.string.user_personal_fans_num, fans));
        // On one's own page the label is always "+关注". On another page it is "已关注" only when
        // is_follow is exactly "1"; for example "0" or null gives "+关注".
        stvFocus.setText(isSelf || !"1".equals(liveInfo.getIs_follow()) ? "+关注" : "已关注");
    }
}
