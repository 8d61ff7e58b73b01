/*
 * Implements the personal home page's sticky top bar: it stays hidden until setScrollY reports an
 * offset past a fixed threshold, then shows the background and nickname and, on another user's
 * page, the message button plus either a follow or a followed control. bind must come first to
 * record the user id and presenter and decide whether the page belongs to the logged-in account;
 * refreshHead then copies nickname and follow status from the presenter's head info. isFollowed
 * and isToolBarShown are shared by refreshHead and setScrollY, so whichever runs later still shows
 * the right follow control. Click handlers check login first and forward follow and blacklist
 * changes to the presenter, and the menu offers different entries for one's own page and for
 * others.
 */
package com.veltavio.zenraren.module.user.View;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.zenraren.base.util.DialogHelper;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.ImRouter;
import com.veltavio.common.route.SettingRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.ui.DisplayUtils;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.user.presenter.PersonalHomeModel;
import com.veltavio.zenraren.module.user.model.PersonalFanNumBean;
import com.veltavio.zenraren.module.user.model.PersonalHomeHead;
import com.veltavio.zenraren.user.activity.PersonalInfoActivity;

/**
 * 个人主页-吸顶导航条
 */
public class PersonalHomePageToolBarHeadView extends RelativeLayout {

    @BindView(R.id.rlToolBarBg)
    View mRlToolBarBg;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvToolBarNickName)
    TextView mTvToolBarNickName;
    @BindView(R.id.ivToolBarMsg)
    ImageView mIvToolBarMsg;
    @BindView(R.id.ivHasFollow)
    ImageView mIvHasFollow;
    @BindView(R.id.tvFollow)
    TextView mTvFollow;
    @BindView(R.id.ivMenu)
    ImageView mIvMenu;
    @BindView(R.id.rlToolBar)
    RelativeLayout mRlToolBar;
    /**
     * setScrollY switches this view's alpha between 0 and 1 rather than its visibility.
     */
    @BindView(R.id.statusBarHeight)
    View mStatusBarHeight;
    /**
     * Compared with the logged-in account id to choose isSelf and the menu entries.
     */
    private String userId;
    /**
     * Source of head info, follow and blacklist state; null until bind, and refreshHead and the
     * follow handlers skip their work while it is null.
     */
    PersonalHomeModel presenter;

    /**
     * Scroll offset in pixels above which the bar appears; computed once in initView.
     */
    private int scrollThreshold = 0;
    /**
     * 是否为自己的个人主页
     */
    private boolean isSelf = false;
    /**
     * 是否关注过这个用户
     */
    private boolean isFollowed = false;
    /**
     * 导航条当前是否已经出现了(出现之后关注按钮才有的显示值)
     */
    private boolean isToolBarShown = false;

    public PersonalHomePageToolBarHeadView(Context context) {
        super(context);
        initView(context);
    }

    public PersonalHomePageToolBarHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public PersonalHomePageToolBarHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Must run before refreshHead and setScrollY for isSelf to be right; until then isSelf stays
     * false and the page is treated as another user's. equals is called on the account id, so a
     * null userId just gives false.
     */
    public void bind(String userId , PersonalHomeModel presenter) {
        this.userId = userId;
        this.presenter = presenter;
        if (UserAccountInfo.getInstance().getAccountId().equals(userId)) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }

    /**
     * 刷新昵称与关注按钮状态
     */
    public void refreshHead(){
        // Does nothing until bind has supplied a presenter and that presenter has head info; each
        // half of the head is applied only if it is present.
        if(presenter != null && presenter.getHeadInfo() != null){
            PersonalHomeHead head = presenter.getHeadInfo();
            if(head.getPersonalBaseBean() != null){
                mTvToolBarNickName.setText(head.getPersonalBaseBean().getNickname());
            }
            if(head.getPersonalFanNumBean() != null){
                PersonalFanNumBean fanNumBean = head.getPersonalFanNumBean();
                if (isSelf) {
                    mTvFollow.setVisibility(GONE);
                    mIvHasFollow.setVisibility(GONE);
                    mIvToolBarMsg.setVisibility(GONE);
                } else {
                    // Only the string "1" counts as followed; null or any other value means not
                    // followed. While the bar is hidden only isFollowed is recorded, and
                    // setScrollY applies it when the bar appears.
                    if ("1".equals(fanNumBean.getIs_follow())) {
                        isFollowed = true;
                        if (isToolBarShown) {
                            mTvFollow.setVisibility(GONE);
                            mIvHasFollow.setVisibility(VISIBLE);
                        }
                    } else {
                        isFollowed = false;
                        if (isToolBarShown) {
                            mTvFollow.setVisibility(VISIBLE);
                            mIvHasFollow.setVisibility(GONE);
                        }
                    }
                }
            }
        }
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this view and
        // returns this view, so ButterKnife binds the fields from it.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.user_personal_home_toolbar_head_view, this, true));

        // 拦截点击，避免穿透到下层视图
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //顶部导航条出现的阀值
        scrollThreshold = DisplayUtils.dp2px(getContext(), 12F + 78F + 51F);

        // Starts in the same hidden state setScrollY uses for offsets at or below the threshold.
        mTvFollow.setVisibility(GONE);
        mIvHasFollow.setVisibility(GONE);
        mIvToolBarMsg.setVisibility(GONE);
        mTvToolBarNickName.setVisibility(GONE);
    }

    @OnClick(R.id.ivBack)
    public void onMIvBackClicked() {
        // The cast requires the view's context to be an Activity.
        if (getContext() != null) {
            ((Activity)getContext()).finish();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @OnClick(R.id.ivToolBarMsg)
    public void onMIvToolBarMsgClicked() {
        // Any exception from the login check or the chained head-info lookups is caught and
        // printed, so a tap before head info has loaded does nothing.
        try{
            if(!UserAccountInfo.isUserLogined()){
                UserRouter.loginWithTicketCheck(false);
            }else{
                ImRouter.openMsgDetail(userId, presenter.getHeadInfo().getPersonalBaseBean().getNickname(), presenter.getHeadInfo().getPersonalBaseBean().getAvatar());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivHasFollow)
    public void onMIvHasFollowClicked() {
        // Both follow controls behave alike: logged-out users go to login; otherwise the presenter
        // switches follow state. This handler does not change the controls itself; they update
        // when refreshHead runs again.
        if(!UserAccountInfo.isUserLogined()){
            UserRouter.loginWithTicketCheck(false);
        }else{
            if(presenter != null){
                presenter.toggleFollow();
            }
        }
    }

    @OnClick(R.id.tvFollow)
    public void onMTvFollowClicked() {
        if(!UserAccountInfo.isUserLogined()){
            UserRouter.loginWithTicketCheck(false);
        }else{
            if(presenter != null){
                presenter.toggleFollow();
            }
        }
    }

    /**
     * Overrides View.setScrollY without calling super, so this view never scrolls; the caller
     * passes the page's scroll offset and the value only toggles the bar.
     */
    @Override
    public void setScrollY(int scrollY) {
        //上滑超过一定距离出现导航条
        if (scrollY > scrollThreshold) {
            mRlToolBarBg.setVisibility(VISIBLE);
            mStatusBarHeight.setAlpha(1F);
            mTvToolBarNickName.setVisibility(VISIBLE);
            isToolBarShown = true;
            if (!isSelf) {
                mIvToolBarMsg.setVisibility(VISIBLE);
                if (isFollowed) {
                    mTvFollow.setVisibility(GONE);
                    mIvHasFollow.setVisibility(VISIBLE);
                } else {
                    mTvFollow.setVisibility(VISIBLE);
                    mIvHasFollow.setVisibility(GONE);
                }
            }
        } else {
            // Resetting isToolBarShown stops refreshHead from showing follow controls until the
            // bar appears again.
            isToolBarShown = false;
            mRlToolBarBg.setVisibility(GONE);
            mStatusBarHeight.setAlpha(0F);
            mTvFollow.setVisibility(GONE);
            mTvToolBarNickName.setVisibility(GONE);
            mIvHasFollow.setVisibility(GONE);
            mIvToolBarMsg.setVisibility(GONE);
        }
    }

    @OnClick(R.id.ivMenu)
    public void onMIvMenuClicked() {
        // The default entries are those for one's own page; the array is replaced for any other
        // user id.
        String menus[] = new String[]{"资料编辑", "设置"};
        //不是自己的主页
        if(!UserAccountInfo.getInstance().getAccountId().equals(userId)){
            // The blacklist label is chosen from presenter.isBlack() when the menu opens, and
            // needs bind to have set the presenter.
            boolean isBlack = presenter.isBlack();
            menus = new String[]{"举报", isBlack? "解除黑名单" : "黑名单"};
        }

        DialogHelper.createArrayDialog(getContext(), menus, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                // Dispatch is by the selected label text, so each case string must match an entry
                // in menus exactly.
                switch (charSequence.toString()){
                    case "资料编辑":
                        PersonalInfoActivity.start(getContext());
                        break;
                    case "设置":
                        SettingRouter.openSettingMain((Activity)getContext());
                        break;
                    case "黑名单":
                    case "解除黑名单":
                        if(!UserAccountInfo.isUserLogined()){
                            UserRouter.loginWithTicketCheck(false);
                        }else{
                            // Adding to the blacklist asks for confirmation first; removing
                            // happens at once. The state is read again here, so it reflects any
                            // change since the menu opened.
                            if(!presenter.isBlack()){
                                showBlacklistDialog(getContext(), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                        presenter.toggleBlack();
                                    }
                                });
                            }else{
                                presenter.toggleBlack();
                            }
                        }
                        break;
                    case "举报":
                        if(!UserAccountInfo.isUserLogined()){
                            UserRouter.loginWithTicketCheck(false);
                        }else{
                            // The report entry only shows a toast after the login check; nothing
                            // is passed to the presenter.
                            ToastUtils.showLong("举报成功");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Needs no instance; only the confirm button runs onDialogListener, and cancel is given no
     * callback.
     */
    public static void showBlacklistDialog(Context context, MaterialDialog.SingleButtonCallback onDialogListener){

        DialogHelper.createTitledDialog(context, "是否将此用户加入黑名单？", "加入黑名单后，此用户不能关注您，也不能给您发送任何消息", "确定", onDialogListener, "取消", null);
    }


}
