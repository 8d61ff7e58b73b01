/*
 * Standalone header view that shows the same profile layout as the list binder, plus a background
 * overlay whose alpha follows setScrollY. Any of the three constructors inflates the layout into
 * this view, binds the fields and registers this view as the click listener for seven of them.
 * setUserIdAndPresenter supplies the userId and PersonalHomeModel that setData and onClick rely
 * on. setData fills texts, images and tags and picks which controls show, and onClick routes taps
 * to the model, login, lists, avatar preview or chat.
 */
package com.veltavio.zenraren.module.user.View;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.utils.StringUtils;
import cn.evterix.library.widget.SuperTextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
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
import com.veltavio.zenraren.module.user.presenter.PersonalHomeModel;
import com.veltavio.zenraren.module.user.model.PersonalBaseBean;
import com.veltavio.zenraren.module.user.model.PersonalFanNumBean;
import com.veltavio.zenraren.module.user.model.PersonalHomeHead;

public class PersonalHomePageHeadView extends RelativeLayout implements View.OnClickListener {

    /**
     * Target of toggleFollow from follow taps and the unfollow dialog. It is null until
     * setUserIdAndPresenter runs and is used without a check.
     */
    PersonalHomeModel presenter;

    /**
     * Null until setUserIdAndPresenter runs. A null id never equals the account id, so the header
     * then behaves as another user's page.
     */
    private String userId;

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
     * Overlay whose alpha setScrollY drives. Of these header views, only this class binds it.
     */
    @BindView(R.id.flBgAlpha)
    FrameLayout mFlBgAlpha;

    /**
     * Last non-null base bean from setData. The avatar preview and chat read it, and it stays null
     * until one is set.
     */
    PersonalBaseBean baseBean;

    /**
     * Scroll distance in pixels over which the overlay goes from alpha 0 to 1. It is 0 until init
     * sets it.
     */
    private int scrollRange = 0;

    public PersonalHomePageHeadView(Context context) {
        super(context);
        init(context);
    }

    public PersonalHomePageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonalHomePageHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by every constructor, so the view is ready whether it is created in code or inflated
     * from XML.
     */
    private void init(Context context) {
        // With attachToRoot true, the layout is added under this RelativeLayout and inflate
        // returns this view, so ButterKnife.bind(root) fills this object's own fields.
        View root = LayoutInflater.from(context).inflate(R.layout.item_personal_home_head, this, true);
        ButterKnife.bind(root);
        // dp2px scales by screen density, so at density 2.0 the range is 400 px.
        scrollRange = SizeUtils.dp2px(200);
        mTvFollow.setOnClickListener(this);
        mIvHasFollow.setOnClickListener(this);
        mTvFanNum.setOnClickListener(this);
        mTvFollowNum.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mTvZanNum.setOnClickListener(this);
        mIvMsg.setOnClickListener(this);
    }

    /**
     * Both values are read later by setData and onClick, so this should be called before data is
     * shown or taps arrive.
     */
    public void setUserIdAndPresenter(String id, PersonalHomeModel presenter) {
        this.userId = id;
        this.presenter = presenter;
    }

    /**
     * Parts are filled only when their bean is non-null, so a call with only counts leaves the
     * name, images and tags from an earlier call.
     */
    public void setData(PersonalHomeHead data) {
        if(data.getPersonalBaseBean()!=null){
            PersonalBaseBean bean = data.getPersonalBaseBean();
            baseBean = bean;
            mTvNickName.setText(bean.getNickname());
            mTvIntro.setText(bean.getAccount_intro());
            mIvAvatar.setImageFromUrl(bean.getAvatar());
            mIvBgPhtoo.setImageFromUrl(bean.getAvatar());
            // Chips only ever become VISIBLE here. An empty value leaves the chip's earlier
            // visibility unchanged.
            if(!StringUtils.isEmpty(bean.getAge())){
                mTvSexAge.setVisibility(View.VISIBLE);
                // "1" picks the male icon and tint. Every other value, null included, picks the
                // female ones.
                if("1".equals(bean.getSex_type())){
                    mTvSexAge.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.user_ic_12_male));
                    mTvSexAge.setSolid(0x6282B5FF);
                }else{
                    mTvSexAge.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.user_ic_12_female));
                    mTvSexAge.setSolid(0x66FF82C3);
                }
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
            // Each count is a label, a space and the value joined by string concatenation.
            mTvFanNum.setText("粉丝 "+bean.getFans_num());
            mTvFollowNum.setText("关注 "+bean.getFollow_num());
            mTvZanNum.setText("赞 "+bean.getMoment_like_num());

            // Own page hides follow, followed and message. Otherwise the message icon shows and
            // is_follow "1" chooses followed over follow.
            if(UserAccountInfo.getInstance().getAccountId().equals(userId)){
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
        // Reports the click to GrowingIO before dispatching on the view.
        VdsAgent.onClick(this, view);
        if (view.equals(mTvFollow)) {
            if (UserAccountInfo.isUserLogined()) {
                presenter.toggleFollow();
            } else {
                UserRouter.loginWithTicketCheck(false);
            }
        }else if(view.equals(mIvHasFollow)){
            // Unfollow needs login first, then a confirm dialog whose cancel button has no
            // callback.
            if (!UserAccountInfo.isUserLogined()) {
                UserRouter.loginWithTicketCheck(false);
                return;
            }
            DialogHelper.createTitledDialog(view.getContext(), "提示", "是否取消关注？", "确定", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    presenter.toggleFollow();
                }
            }, "取消", null);
        }else if(view.equals(mTvFanNum)){
            // Lists open only on the user's own page, and fans pass true while follows pass false
            // to openAttentionUser.
            if (UserAccountInfo.getInstance().getAccountId().equals(userId)){
                new LoginChecker().setListener(new LoginChecker.LoginListener() {
                    @Override
                    public void onLogin() {
                        UserRouter.openAttentionUser(true);
                    }
                }).checkLoginStatus();
            }
        }else if(view.equals(mTvFollowNum)){
            if (UserAccountInfo.getInstance().getAccountId().equals(userId)){
                new LoginChecker().setListener(new LoginChecker.LoginListener() {
                    @Override
                    public void onLogin() {
                        UserRouter.openAttentionUser(false);
                    }
                }).checkLoginStatus();
            }
        }else if(view.equals(mIvAvatar)){
            // A tap does nothing until setData has supplied a base bean.
            if(baseBean!=null){
                AppRouter.openPreviewPictureWithFlag(baseBean.getAvatar(),true);
            }
        }else if(view.equals(mTvZanNum)){

        }else if(view.equals(mIvMsg)){
            // Logged-out users go to login; otherwise the chat opens for userId.
            if (!UserAccountInfo.isUserLogined()) {
                UserRouter.loginWithTicketCheck(false);
            } else {
                ImRouter.openMsgDetail(userId, baseBean != null ? baseBean.getNickname() : null,
                        baseBean != null ? baseBean.getAvatar() : null);
            }
        }
    }

    // Fades in the background overlay over the first scrollRange pixels of scroll.
    @Override
    public void setScrollY(int scrollY) {
        // Example with scrollRange 400: scrollY 200 gives 0.5, and 600 gives 1.5, which is clamped
        // to 1.0. super.setScrollY is not called, so the view's own scroll offset stays unchanged
        // and the value only drives the overlay.
        float alpha = scrollY / (float) scrollRange;
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        mFlBgAlpha.setAlpha(alpha);
    }
}
