/*
 * Renders the profile header row of a MultiType list and handles taps on it. onCreateViewHolder
 * inflates the header layout and builds a ViewHolder, whose constructor binds its views and
 * registers itself as the click listener for seven of them. onBindViewHolder passes each
 * PersonalHomeHead to ViewHolder.bind, which fills texts, images and tag chips and picks which
 * follow and message controls show. The inner holder reads the outer userId and presenter, so
 * setUserId also changes how existing holders compare against the signed-in account and whose chat
 * they open.
 */
package com.veltavio.zenraren.module.user.View;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.utils.StringUtils;
import cn.evterix.library.widget.SuperTextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenraren.base.util.DialogHelper;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.common.callback2.LoginChecker;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.ImRouter;
import com.veltavio.common.route.AppRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.user.presenter.PersonalHomePresenter;
import com.veltavio.zenraren.module.user.model.PersonalBaseBean;
import com.veltavio.zenraren.module.user.model.PersonalFanNumBean;
import com.veltavio.zenraren.module.user.model.PersonalHomeHead;

import me.drakeet.multitype.ItemViewBinder;

public class PersonalHomeHeadViewBinder extends ItemViewBinder<PersonalHomeHead, PersonalHomeHeadViewBinder.ViewHolder> {

    /**
     * Receives toggleFollow from the follow text and from the confirm button of the unfollow
     * dialog. It is used without a null check, so it must be set before those controls are tapped.
     */
    PersonalHomePresenter presenter;

    /**
     * Id of the profile shown. It is compared with the signed-in account id to tell the user's own
     * page from someone else's, and it is passed to ImRouter when a chat is opened.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PersonalHomeHeadViewBinder(String id, PersonalHomePresenter presenter) {
        this.userId = id;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHolder(layoutInflater,viewGroup);
    }

    /**
     * The parent is passed only so the root's layout params resolve; attachToRoot is false because
     * the RecyclerView attaches the row itself.
     */
    @NonNull
    protected ViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_personal_home_head, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PersonalHomeHead item) {
        bindData(holder,item);
    }

    /**
     * Hook between onBindViewHolder and the holder: all binding work goes through holder.bind, so
     * an override here can change or extend it.
     */
    protected void bindData(@NonNull ViewHolder holder, @NonNull PersonalHomeHead data) {
        holder.bind(data);
    }


    /**
     * Non-static inner class so that bind and onClick can reach the outer presenter and getUserId.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ivBgPhtoo)
        BaseDraweeView mIvBgPhtoo;
        @BindView(R.id.ivAvatar)
        AvatarDraweeView mIvAvatar;
        @BindView(R.id.ivMsg)
        ImageView mIvMsg;
        @BindView(R.id.ivHasFollow)
        ImageView mIvHasFollow;
        @BindView(R.id.tvFollow)
        TextView mTvFollow;
        @BindView(R.id.tvNickName)
        TextView mTvNickName;
        @BindView(R.id.tvIntro)
        TextView mTvIntro;
        @BindView(R.id.tvFollowNum)
        TextView mTvFollowNum;
        @BindView(R.id.tvFanNum)
        TextView mTvFanNum;
        @BindView(R.id.tvZanNum)
        TextView mTvZanNum;
        @BindView(R.id.linCount)
        LinearLayout mLinCount;
        @BindView(R.id.tvSexAge)
        SuperTextView mTvSexAge;
        @BindView(R.id.tvArea)
        SuperTextView mTvArea;
        @BindView(R.id.tvConstellation)
        SuperTextView mTvConstellation;
        @BindView(R.id.linTag)
        LinearLayout mLinTag;

        /**
         * Last non-null base bean given to bind. onClick reads it for the avatar preview and for
         * the chat's nickname and avatar, and it stays null until one arrives.
         */
        PersonalBaseBean baseBean;

        ViewHolder(View view) {
            super(view);

            // ButterKnife.bind fills the @BindView fields, so the listener registrations below
            // must come after it, or they would dereference null fields.
            ButterKnife.bind(this, view);
            mTvFollow.setOnClickListener(this);
            mIvHasFollow.setOnClickListener(this);
            mTvFanNum.setOnClickListener(this);
            mTvFollowNum.setOnClickListener(this);
            mIvAvatar.setOnClickListener(this);
            mTvZanNum.setOnClickListener(this);
            mIvMsg.setOnClickListener(this);
        }

        /**
         * Each half of the header is filled only when its bean is present. A head with only counts
         * leaves the nickname, avatar and tags as they were from any earlier bind of this recycled
         * holder.
         */
        public void bind(PersonalHomeHead data) {
            if(data.getPersonalBaseBean()!=null){
                PersonalBaseBean bean = data.getPersonalBaseBean();
                baseBean = bean;
                mTvNickName.setText(bean.getNickname());
                mTvIntro.setText(bean.getAccount_intro());
                mIvAvatar.setImageFromUrl(bean.getAvatar());
                // The blurred-style background is loaded from the same avatar URL as the avatar
                // view, not from a separate image field.
                mIvBgPhtoo.setImageFromUrl(bean.getAvatar());
                // Tag chips only ever become VISIBLE here. An empty age, address or constellation
                // leaves its chip at whatever visibility it already had, from the layout or from
                // an earlier bind.
                if(!StringUtils.isEmpty(bean.getAge())){
                    mTvSexAge.setVisibility(View.VISIBLE);
                    // Sex_type "1" selects the male icon and tint. Any other value, such as "2" or
                    // null, falls into the female branch.
                    if("1".equals(bean.getSex_type())){
                        mTvSexAge.setDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.user_ic_12_male));
                        mTvSexAge.setSolid(0x6282B5FF);
                    }else{
                        mTvSexAge.setDrawable(ContextCompat.getDrawable(itemView.getContext(),R.drawable.user_ic_12_female));
                        mTvSexAge.setSolid(0x66FF82C3);
                    }
                    // Age is shown as its string value followed by a fixed suffix, so "25" becomes
                    // the suffix appended directly after 25.
                    mTvSexAge.setText(bean.getAge()+"岁");
                }
                if(!StringUtils.isEmpty(bean.getAddressText())){
                    mTvArea.setVisibility(View.VISIBLE);
                    mTvArea.setText(bean.getAddressText());
                }
                if(!StringUtils.isEmpty(bean.getConstellation())){
                    mTvConstellation.setVisibility(View.VISIBLE);
                    mTvConstellation.setText(bean.getConstellation());
                }
            }
            if(data.getPersonalFanNumBean()!=null){
                PersonalFanNumBean bean = data.getPersonalFanNumBean();
                // Each count is a fixed label, a space and the value. A null value from a getter
                // would print as the word null through string concatenation.
                mTvFanNum.setText("粉丝 "+bean.getFans_num());
                mTvFollowNum.setText("关注 "+bean.getFollow_num());
                mTvZanNum.setText("赞 "+bean.getMoment_like_num());

                // On the user's own page (account id equals userId) all three follow and message
                // controls are hidden. Otherwise the message icon shows, and exactly one of follow
                // or followed shows, chosen by is_follow equal to "1". A null userId never
                // matches, so it counts as another user's page.
                if(UserAccountInfo.getInstance().getAccountId().equals(getUserId())){
                    mTvFollow.setVisibility(View.GONE);
                    mIvHasFollow.setVisibility(View.GONE);
                    mIvMsg.setVisibility(View.GONE);
                }else{
                    mIvMsg.setVisibility(View.VISIBLE);
                    if("1".equals(bean.getIs_follow())){
                        mTvFollow.setVisibility(View.GONE);
                        mIvHasFollow.setVisibility(View.VISIBLE);
                    }else{
                        mTvFollow.setVisibility(View.VISIBLE);
                        mIvHasFollow.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Instrumented
        @Override
        public void onClick(View view) {
            // Reports the click to GrowingIO before the handling below runs.
            VdsAgent.onClick(this, view);
            // Each branch matches one of the seven views registered in the constructor, compared
            // with equals against the bound fields.
            if (view.equals(mTvFollow)) {
                if (UserAccountInfo.isUserLogined()) {
                    presenter.toggleFollow();
                } else {
                    // Logged-out users are sent to login instead of toggling. The follow state is
                    // left unchanged.
                    UserRouter.loginWithTicketCheck(false);
                }
            }else if(view.equals(mIvHasFollow)){
                // Tapping the followed icon means unfollow, so it is guarded by login and then
                // confirmed in a dialog.
                if (!UserAccountInfo.isUserLogined()) {
                    UserRouter.loginWithTicketCheck(false);
                    return;
                }
                // toggleFollow runs only from the confirm button. The cancel button has a null
                // callback, so dismissing the dialog changes nothing.
                DialogHelper.createTitledDialog(view.getContext(), "提示", "是否取消关注？", "确定", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.toggleFollow();
                    }
                }, "取消", null);
            }else if(view.equals(mTvFanNum)){
                // Fan count opens a list only on the user's own page; on someone else's page the
                // tap does nothing. openAttentionUser(true) runs from the LoginChecker listener.
                if (UserAccountInfo.getInstance().getAccountId().equals(getUserId())){
                    new LoginChecker().setListener(new LoginChecker.LoginListener() {
                        @Override
                        public void onLogin() {
                            UserRouter.openAttentionUser(true);
                        }
                    }).checkLoginStatus();
                }
            }else if(view.equals(mTvFollowNum)){
                // Same as the fan count branch but passes false to openAttentionUser.
                if (UserAccountInfo.getInstance().getAccountId().equals(getUserId())){
                    new LoginChecker().setListener(new LoginChecker.LoginListener() {
                        @Override
                        public void onLogin() {
                            UserRouter.openAttentionUser(false);
                        }
                    }).checkLoginStatus();
                }
            }else if(view.equals(mIvAvatar)){
                // Before any base bean has been bound, an avatar tap does nothing.
                if(baseBean!=null){
                    AppRouter.openPreviewPictureWithFlag(baseBean.getAvatar(),true);
                }
            }else if(view.equals(mTvZanNum)){

            }else if(view.equals(mIvMsg)){
                // Logged-out users are sent to login; the chat opens only when already logged in.
                if (!UserAccountInfo.isUserLogined()) {
                    UserRouter.loginWithTicketCheck(false);
                } else {
                    // Opens a chat with the profile's user, passing the nickname and avatar from
                    // the bound base bean, or none before one was bound.
                    ImRouter.openMsgDetail(userId, baseBean != null ? baseBean.getNickname() : null,
                            baseBean != null ? baseBean.getAvatar() : null);
                }
            }
        }
    }
}
