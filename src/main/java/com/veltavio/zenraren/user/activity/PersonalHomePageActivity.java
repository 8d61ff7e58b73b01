/*
 * Shows a user's home page: a scrolling header, an info fragment and a bottom bar, filled by three
 * separate loads. Those loads are account info, caller prices from a forum-account POST, and live
 * info from PersonalHomePagePresenter, which answers through setLiveInfo, onFollowChanged and
 * onPushChanged. Those callbacks set the shared flags isFollowing, hasLiveInfo and isPushOn, which
 * updateFocusButtons, showMoreMenu and the scroll listener read to choose buttons, labels and menu
 * items. isSelf, fixed in onCreate, hides the gift, follow and more controls on one's own page.
 * The presenter must exist before live-info, follow or push requests, since each of them skips a
 * null presenter.
 */
package com.veltavio.zenraren.user.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.fragment.CallReportDialogFragment;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.event.EventInform;
import com.veltavio.zenraren.common.event.EventOperateFocus;
import com.veltavio.zenraren.common.event.EventOperatePush;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.utils.CallChannelFactory;
import com.veltavio.zenraren.common.utils.ColorUtils;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.widget.gift.GiftDialog;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.R2;
import com.veltavio.zenraren.user.api.NicknameApi;
import com.veltavio.zenraren.user.api.SexInfoRequester;
import com.veltavio.zenraren.user.bean.PersonLiveInfo;
import com.veltavio.zenraren.user.bean.PersonalAccountInfo;
import com.veltavio.zenraren.user.bean.PersonalForumAccountInfo;
import com.veltavio.zenraren.user.presenter.PersonalHomePagePresenter;
import com.veltavio.zenraren.user.fragment.PersonalHomePageInfoFragment;
import com.veltavio.zenraren.user.view.PersonalHomePageBottomView;
import com.veltavio.zenraren.user.view.PersonalHomePageHeadView;

import java.util.ArrayList;
import java.util.List;

import widget.HeaderViewPager;

@Instrumented
public class PersonalHomePageActivity extends BaseActivity implements DialogInterface.OnDismissListener, PersonalHomePagePresenter.PresenterListener {

    /**
     * Uuid of the page's owner; compared with the logged-in account's uuid to set isSelf, and sent
     * with the account, caller, live, follow and push requests this page makes.
     */
    public String accountUuid;

    @BindView(R2.id.personalHomePageHeadView)
    PersonalHomePageHeadView personalHomePageHeadView;//顶部基本信息布局
    @BindView(R2.id.headScrollableLayout)
    HeaderViewPager headScrollableLayout;//可滑动顶部扩展布局
    @BindView(R2.id.imgSendGift)
    ImageView imgSendGift; //顶部送礼物按钮
    @BindView(R2.id.stvTopBarFocus)
    TextView stvTopBarFocus; //顶部关注按钮

    /**
     * Scroll distance in pixels that the scroll listener measures against; stays 0 until onCreate
     * sets it from 200dp.
     */
    private int headerHeight = 0;//高度

    @BindView(R2.id.tvTopBarNickName)
    TextView tvTopBarNickName;//顶部标题昵称
    @BindView(R2.id.relTopBar)
    RelativeLayout relTopBar;//顶部栏

    @BindView(R2.id.personalHomePageBottomView)
    PersonalHomePageBottomView personalHomePageBottomView;//底部控件

    public boolean isSelf = false; // 是否是自己的主页
    /**
     * Latest scroll offset divided by headerHeight, recomputed on every scroll event.
     */
    private float scrollRatio;//垂直滚动偏移比例
    private boolean hasLiveInfo = false; //是否有开播信息
    private boolean isFollowing = false; //是否已关注
    private boolean isPushOn = false; //是否已开启主播开播提醒
    /**
     * Never reassigned in this class, so the top bar background is always derived from white.
     */
    private int topBarColor = Color.WHITE;// 顶部栏颜色

    private PersonLiveInfo liveInfo; //个人页面头部开播信息
    private PersonalAccountInfo accountInfo; //个人基本信息
    /**
     * Stays null until loadCallerInfo succeeds with a caller_info; startCall reads its video or
     * voice price from here.
     */
    private PersonalForumAccountInfo.CallerInfoBean callerInfo; // 用户拨打信息，网络获取

    /**
     * Receives the account, forum and live info from the three loads, and is the scroll container
     * the header view tracks.
     */
    private PersonalHomePageInfoFragment infoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        this.setContentView(R.layout.act_personal_home_page);
        // Binding has to follow setContentView, because the bound views are used immediately
        // below.
        ButterKnife.bind(this);

        //是否是自己的主页
        isSelf = AccountHelper.getInstance().getAccountUuid().equals(accountUuid);

        hideHeader();

        headerHeight = DensityUtils.dp2px(this, 200.0F);

        //默认显示个人信息页面
        infoFragment = PersonalHomePageInfoFragment.newInstance(accountUuid, isSelf);
        // commit() only schedules the transaction, so the fragment object itself is handed to the
        // scroll container right away rather than waiting for it to attach.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, infoFragment).commit();
        headScrollableLayout.setCurrentScrollableContainer(infoFragment);

        //设置个人页面底部bar
        personalHomePageBottomView.setData(this, isSelf, accountUuid);

        //设置个人页面头部
        personalHomePageHeadView.setSelf(isSelf);

        //本人的个人页面与别人的页面差异化处理
        if (isSelf) {
            imgSendGift.setVisibility(View.GONE);
            stvTopBarFocus.setVisibility(View.GONE);
            personalHomePageHeadView.stvFocus.setVisibility(View.GONE);
            personalHomePageHeadView.stvMore.setVisibility(View.GONE);
        }

        //个人页面头部点击关注
        personalHomePageHeadView.stvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping while already following does nothing; unfollowing is offered only
                // through the more menu.
                if (!isFollowing) {
                    requestFollow(true);
                }
            }
        });

        //个人页面头部点击更多
        personalHomePageHeadView.stvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        //垂直滚动监听
        headScrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                Loger.e(currentY + " " + headerHeight);
                // If headerHeight is 600px, currentY 150 gives a ratio of 0.25 and currentY 900
                // gives 1.5; the ratio is not clamped before it reaches ColorUtils.getAlphaColor.
                scrollRatio = currentY / (float) headerHeight;
                relTopBar.setBackgroundColor(ColorUtils.getAlphaColor(scrollRatio, topBarColor));
                // Past the header (for example 601 of 600), the nickname appears in the top bar,
                // and on someone else's page with live info loaded the follow button moves from
                // the head to the top bar; at 600 or less the reverse happens.
                if (currentY > headerHeight) {
                    tvTopBarNickName.setVisibility(View.VISIBLE);
                    if (liveInfo != null && !isSelf) {
                        // 显示顶部的关注，隐藏头部的关注
                        personalHomePageHeadView.stvFocus.setVisibility(View.GONE);
                        stvTopBarFocus.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvTopBarNickName.setVisibility(View.GONE);
                    if (liveInfo != null && !isSelf) {
                        // 隐藏顶部的关注，显示头部的关注
                        personalHomePageHeadView.stvFocus.setVisibility(View.VISIBLE);
                        stvTopBarFocus.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 初始化Presenter
        initPresenter();

        // 用户基本信息加载
        loadAccountInfo();

        if (!isSelf) {
            FollowManager.refresh();
            SexInfoRequester.request(null);
        }

        //加载用户拨打信息
        loadCallerInfo();

        // 加载开播信息
        loadLiveInfo();
    }

    /**
     * 用户基本信息加载
     */
    private void loadAccountInfo() {
        // The callback shows the loading view on start and hides it on success or failure; a null
        // info leaves every view unchanged.
        NicknameApi.getAccountInfo(accountUuid, new GsonCallBack<PersonalAccountInfo>() {
            @Override
            public void onSuccess(boolean fromCache, PersonalAccountInfo info, IResponseInfo rawResponse) {
                handleAccountInfo(fromCache, info, rawResponse);
            }

            @Override
            public void onStart(boolean fromCache) {
                super.onStart(fromCache);
                PersonalHomePageActivity.this.showLoading();
            }

            // Fans one PersonalAccountInfo out to the top-bar title, the info fragment, the head
            // view and the bottom bar; the accountInfo set here is later read by startCall and by
            // the report menu item.
            public void handleAccountInfo(boolean fromCache, PersonalAccountInfo info, IResponseInfo rawResponse) {
                PersonalHomePageActivity.this.hideLoading();
                if (info != null) {
                    accountInfo = info;

                    // 个人信息展示
                    tvTopBarNickName.setText(accountInfo.getNickname());
                    infoFragment.showAccountInfo(accountInfo);

                    // 头部信息加载
                    personalHomePageHeadView.setPersonalAccountInfo(accountInfo);

                    // 底部信息加载
                    personalHomePageBottomView.setPersonalAccountInfo(accountInfo);
                }
            }

            @Override
            public void onFailure(boolean fromNetwork, IResponseInfo rawResponse) {
                PersonalHomePageActivity.this.hideLoading();
                // A network-side failure shows the server message in a dialog; otherwise the
                // response is cast to ApiErrorInfo and its error code is passed to showNetError.
                if (fromNetwork) {
                    PersonalHomePageActivity.this.showMessageDialog(rawResponse.getResponseMsg(), true);
                } else {
                    ApiErrorInfo apiErrorInfo = (ApiErrorInfo) rawResponse;
                    showNetError(apiErrorInfo.getErrorCode());
                }
            }
        });
    }

    /** Back from a screen that may have changed the account (the own page's 编辑资料): its info again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadAccountInfo();
    }

    /**
     * Life: onDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.destroy();
        }
    }

    /**
     * Created by initPresenter in onCreate and destroyed in onDestroy; every method that uses it
     * checks for null first.
     */
    private PersonalHomePagePresenter presenter;

    /**
     * Init Presenter.
     */
    private void initPresenter() {
        // The activity passes itself as the PresenterListener, so results come back through
        // setLiveInfo, onFollowChanged and onPushChanged.
        this.presenter = new PersonalHomePagePresenter(this);
    }

    // 加载开播信息
    public void loadLiveInfo() {
        // The result comes back through setLiveInfo.
        if (this.presenter != null) {
            presenter.loadLiveInfo(accountUuid);
        }
    }

    /**
     * 根据情况进行更新关注请求按钮显示状态
     */
    private void updateFocusButtons(boolean autoHintPush) {
        // 当请求了关注或者推送后，需要toast出提示主播开关推送的提示语句
        if (hasLiveInfo && isFollowing && autoHintPush) {
            // Only onPushChanged passes true, so this toast shows only after a push toggle, and
            // only while following a user who has live info.
            ToastUtils.showShort(isPushOn ? getString(R.string.host_push_open) : getString(R.string.host_push_close));
        }

        if (isSelf || isFollowing) {
            // 不显示关注
            stvTopBarFocus.setBackgroundResource(0);
            personalHomePageHeadView.stvFocus.setBackgroundResource(0);
        } else {
            // 显示关注
            stvTopBarFocus.setBackgroundResource(R.drawable.user_btn_follow_small_text);
            personalHomePageHeadView.stvFocus.setBackgroundResource(R.drawable.user_btn_follow_small_text);
        }
        stvTopBarFocus.setText(isFollowing ? "已关注" : "+关注"); // the word on the buttons says the state, as the head's first reading does
        // The head button copies the top bar's text, so the two buttons always read the same.
        personalHomePageHeadView.stvFocus.setText(stvTopBarFocus.getText());
    }

    /**
     * 请求关注
     */
    private void requestFollow(boolean follow) {
        if (presenter != null) {
            presenter.requestFollow(accountUuid, follow);
        }
    }

    /**
     * 请求主播开播推送
     */
    private void requestPush(boolean push) {
        if (presenter != null) {
            presenter.requestPush(accountUuid, push);
        }
    }

    @Override
    public void setLiveInfo(PersonLiveInfo personLiveInfo, IResponseInfo rawResponse) {
        // A null result changes nothing. is_follow and live_push count as true only when exactly
        // "1". hasLiveInfo is only ever set to true, so a later load without live_info keeps the
        // earlier push state and menu entries.
        if (personLiveInfo != null) {
            liveInfo = personLiveInfo;
            PersonLiveInfo.LiveInfoBean liveInfoBean = liveInfo.getLive_info();//直播信息
            isFollowing = "1".equals(liveInfo.getIs_follow());//是否已关注
            if (liveInfoBean != null) {
                hasLiveInfo = true;
                isPushOn = "1".equals(liveInfoBean.getLive_push());//是否已开启推送
            }
            updateFocusButtons(false);//更新关注按钮状态
            infoFragment.showLiveInfo(personLiveInfo);
            personalHomePageHeadView.setLivePersonalInfo(liveInfo);//设置直播的个人信息
        }
    }

    @Override
    public void onFollowChanged(boolean success) {
        // The argument is taken as the new follow state; following turns isPushOn on, while
        // unfollowing leaves isPushOn as it was.
        this.isFollowing = success; // 已关注
        if (this.isFollowing) {
            isPushOn = true;// 关注后默认开启推送
        }
        updateFocusButtons(false);//更新关注按钮状态
        // Other screens learn of the change through EventOperateFocus, which carries this page's
        // uuid and the new state.
        EventBusUtils.post(new EventOperateFocus(accountUuid, success));
    }

    @Override
    public void onPushChanged(boolean success) {
        // The argument becomes the new push state; passing true to updateFocusButtons is what
        // shows the push toast.
        this.isPushOn = success;
        updateFocusButtons(true);//更新关注按钮状态
        EventBusUtils.post(new EventOperatePush(accountUuid, success));
    }

    /**
     * Handles EventInform posts, such as the one the 举报 menu item sends for this page; the event's
     * reason and user id go into the report dialog.
     */
    public void onEventMainThread(EventInform event) {
        // 举报: asks the reason and reports the account under the report type (no call channel)
        CallReportDialogFragment.newInstance(event.getReason(), event.getUserId(), null, false)
                .show(getSupportFragmentManager(), "CallReportDialogFragment");
    }

    /**
     * 其他点击事件
     */
    @Override
    protected void onOtherClick(View v) {
    }

    @OnClick({R2.id.imgPersonBack, R2.id.stvTopBarFocus, R2.id.imgSendGift})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.imgPersonBack) {
            //返回按钮
            finish();
        } else if (id == R.id.stvTopBarFocus) {
            //顶部关注按钮
            if (!isFollowing) {
                requestFollow(true);
            }
        } else if (id == R.id.imgSendGift) {
            //顶部送礼物按钮
            showGiftDialog();
        }
    }

    private GiftDialog giftDialog;

    /**
     * 弹出送礼物弹窗，不能给自己送礼
     */
    private void showGiftDialog() {
        // Gifting to one's own uuid is refused here as well, even though the gift button is
        // already hidden on the own page.
        if (accountUuid.equals(AccountHelper.getInstance().getAccountUuid())) {
            // 自己的ID
            ToastUtils.showShort("不能给自己送礼哟");
        } else {
            // 他人ID 弹出礼物
            if (giftDialog == null) {
                // Created only when no dialog is held, and the activity registers itself for its
                // dismissal.
                giftDialog = new GiftDialog(PersonalHomePageActivity.this, "", accountUuid, 1);
                giftDialog.setOnDismissListener(this);
            }
            VdsAgent.showDialog(giftDialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the field makes the next gift tap build a fresh dialog.
        giftDialog = null;
        loadLiveInfo(); // the live card's gifts, with the one sent
    }

    /**
     * 展示更多页面，可举报，开/关主播开播提醒，取消关注
     */
    private void showMoreMenu() {
        // Example: following a user with live info and push on gives 举报, 取消主播开播提醒 and 取消关注; not
        // following gives only 举报.
        List<String> menu = new ArrayList<>();
        //举报
        menu.add("举报");
        if (isFollowing && hasLiveInfo) {// 已关注且有开播信息时显示
            menu.add(isPushOn ? "取消主播开播提醒" : "开启主播开播提醒");
        }
        if (isFollowing) {
            // 取消关注
            menu.add("取消关注");
        }
        // Copies the list into the String array that DialogUtils.showListDialog takes.
        String[] items = new String[menu.size()];
        for (int i = 0, size = menu.size(); i < size; i++) {
            items[i] = menu.get(i);
        }
        DialogUtils.showListDialog(this, null, null, items, R.color.popupwindow_cancel_text, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // Choices are matched by their displayed text, so these labels must stay identical
                // to the ones added to the menu above.
                if ("举报".equals(text)) {
                    // 举报
                    if (AccountHelper.getInstance().getAccountUuid().equals(accountUuid)) {
                        ToastUtils.showShort("不能举报自己");
                    } else {
                        // The nickname falls back to an empty string if account info has not
                        // loaded yet.
                        EventBusUtils.post(new EventInform(accountUuid, accountInfo != null ? accountInfo.getNickname() : "", "5", "4"));
                    }
                } else if ("开启主播开播提醒".equals(text)) {
                    // 打开主播开播提醒
                    requestPush(true);
                } else if ("取消主播开播提醒".equals(text)) {
                    // 关闭主播开播提醒
                    requestPush(false);
                } else if ("取消关注".equals(text)) {
                    // 取消关注
                    requestFollow(false);
                }
            }
        });
    }

    /**
     * 加载用户拨打信息
     */
    private void loadCallerInfo() {
        // Sends the logged-in user's ticket id and this page's uuid. The response feeds the info
        // fragment and, when it carries caller_info, the bottom bar's call prices.
        OkHttpUtils.post(ApiUrls2.FORUM_ACCOUNT_INFO)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())//用户凭证
                .params("account_uuid", accountUuid)//用户id
        .execute(new GsonCallBack<PersonalForumAccountInfo>() {
            @Override
            public void onSuccess(boolean fromCache, PersonalForumAccountInfo info, IResponseInfo rawResponse) {
                handleForumAccountInfo(fromCache, info, rawResponse);
            }

            // Failure is ignored, so callerInfo stays null and startCall does nothing.
            @Override
            public void onFailure(boolean fromNetwork, IResponseInfo rawResponse) {

            }

            public void handleForumAccountInfo(boolean fromCache, PersonalForumAccountInfo info, IResponseInfo rawResponse) {
                if (info != null) {
                    // callerInfo is replaced even when the response has none; only a non-null one
                    // reaches the bottom bar.
                    callerInfo = info.getCaller_info();
                    infoFragment.showForumAccountInfo(info);
                    if (callerInfo != null) {
                        // 话费数据加载
                        personalHomePageBottomView.setCallData(callerInfo);
                    }
                }
            }
        });
    }

    /**
     * 发起语音或视频通话
     */
    public void startCall(boolean video) {
        if (accountUuid.equals(AccountHelper.getInstance().getAccountUuid())) {
            // 不能给自己打电话
            ToastUtils.showShort("不能给自己打电话");
            return;
        }

        // Both loads must have succeeded, otherwise the call does nothing. The chosen price must
        // be a decimal integer string, because Integer.parseInt throws on anything else; for
        // example, "30" becomes 30.
        if (accountInfo != null && callerInfo != null) {
            String callPrice = video ? callerInfo.getVideo_price() : callerInfo.getCall_price();
            CallChannelInfo callChannelInfo = CallChannelFactory.create(accountInfo.getAvatar(), accountInfo.getNickname(), accountUuid, true, Integer.parseInt(callPrice), video);
            callChannelInfo.setSource("2");
            CallRouter.startCall(callChannelInfo, true, true, false);
        }
    }
}
