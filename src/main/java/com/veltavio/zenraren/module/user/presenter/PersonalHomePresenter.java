/*
 * Drives a user's personal home page, which is a list of moments with one header item in front.
 * The constructor places a PersonalHomeHead at index 0 of the inherited list mData. The parent
 * list machinery fetches moment pages through getBaseRequest and passes them to handleData.
 * loadBaseInfo and loadFanNum fill the header's two parts through separate requests and refresh
 * the view. toggleFollow and toggleBlack read the header's fan-count bean, so they return without
 * a request until loadFanNum has stored one. accountUuid names the profile shown and is sent with
 * every request.
 */
package com.veltavio.zenraren.module.user.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.BaseRequest;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.zenraren.base.url.VideoApiUrls;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.config.UserApi;
import com.veltavio.common.event.AccountInfoUpdateEvent;
import com.veltavio.common.event.TitledEvent;
import com.veltavio.common.model.moment.RespMoment;
import com.veltavio.zenraren.comment.contract.MomentPageContract;
import com.veltavio.zenraren.helper.UserInfoSaver;
import com.veltavio.zenraren.module.user.model.PersonalBaseBean;
import com.veltavio.zenraren.module.user.model.PersonalFanNumBean;
import com.veltavio.zenraren.module.user.model.PersonalHomeHead;

import java.util.List;

public class PersonalHomePresenter extends AbsListPresenter<RespMoment> {

    /**
     * Kept alongside the parent's base view, typed as the page contract, so that setMomentCount
     * can be called on it.
     */
    MomentPageContract.MomentPageView view;
    PersonalHomeHead homeHead;
    /**
     * Identifies the profile shown. It is read each time a request is built, so a value passed to
     * setAccountUuid applies only to later loads.
     */
    String accountUuid = "";

    public PersonalHomePresenter(MomentPageContract.MomentPageView view, String accountId) {
        super(view);
        this.view = view;
        this.accountUuid = accountId;
        homeHead = new PersonalHomeHead();
        // The header must sit at index 0, because handleMomentResult looks for it there. While it
        // stays in mData, the list is not empty, so fillDataList takes the content branch even
        // when a page brings no moments.
        mData.add(homeHead);
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public PersonalHomeHead getHomeHead() {
        return homeHead;
    }

    @Override
    public BaseRequest getBaseRequest() {
        // Each moments request carries the current login ticket and the account shown.
        return OkHttpUtils.get(MomentApi.momentsListUrl).params("ticket_id", UserAccountInfo.getInstance().getTicketId()).params("account_uuid", accountUuid);
    }

    @Override
    protected void handleData(RespMoment respMomentList, int action) {
        handleMomentResult(respMomentList, action);
    }

    /**
     * Ends the indicator that matches the action: setComplete for a first load, finishRefresh for
     * a refresh, finishLoadMore for loading more. It then fills the data and copies the total
     * count num into both the header and the view. An action other than 1, 2 or 3 skips the
     * indicator and the fill but still updates the count.
     */
    protected void handleMomentResult(RespMoment respMomentList, int action) {
        // 1: first load, 2: refresh, 3: load more
        switch (action) {
            case 1:
                mBaseView.setComplete();
                fullData(respMomentList, action);
                break;
            case 2:
                mBaseView.finishRefresh(true);
                fullData(respMomentList, action);
                break;
            case 3:
                mBaseView.finishLoadMore(true);
                fullData(respMomentList, action);
                break;
        }
        // The instanceof check writes the count only when index 0 really holds the header. num is
        // read as a decimal integer, so "12" sets dynamicNum to 12.
        if (mData != null && mData.size() > 0 && mData.get(0) instanceof PersonalHomeHead) {
            ((PersonalHomeHead) mData.get(0)).setDynamicNum(Integer.parseInt(respMomentList.getNum()));
        }
        // The view gets the same count directly, whether or not the header was found.
        view.setMomentCount(Integer.parseInt(respMomentList.getNum()));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void fillDataList(List list) {
        // Shows the empty layout only when there are neither existing items nor new ones.
        // Otherwise a non-empty page is appended after the existing items, header first, and
        // loadMoreEnable decides on paging from that page. A null or empty page turns load-more
        // off instead. notifyDataSetChanged runs only on the content branch.
        if (mData.isEmpty() && (list == null || list.isEmpty())) {
            mBaseView.showEmptyLayout();
        } else {
            mBaseView.showContentLayout();

            if (list != null && !list.isEmpty()) {
                mData.addAll(list);
                loadMoreEnable(list);
            } else {
                mBaseView.setLoadMore(false);
            }

            mBaseView.notifyDataSetChanged();
        }
    }

    public void loadBaseInfo() {
        // Fetches the base profile for accountUuid without a ticket. Failures are ignored, so the
        // header keeps whatever base info it had before.
        OkHttpUtils.get(UserApi.accountInfoByUuidUrl).params("account_uuid", accountUuid)
                .execute(new GsonCallBack<PersonalBaseBean>() {
                    @Override
                    public void onSuccess(final boolean isUpdate, final @Nullable PersonalBaseBean v, @NonNull IResponseInfo responseInfo) {
                        handleBaseInfo(isUpdate, v, responseInfo);
                    }

                    public void handleBaseInfo(final boolean isUpdate, final @Nullable PersonalBaseBean v, @NonNull IResponseInfo responseInfo) {
                        if (homeHead != null) {
                            // Stores the bean even when it is null, so a successful but empty
                            // response clears the header's base info.
                            homeHead.setPersonalBaseBean(v);
                        }
                        mBaseView.notifyDataSetChanged();
                        // Only when this page is the signed-in user's own and the nickname or
                        // avatar differs from the cached account values is the new info saved and
                        // AccountInfoUpdateEvent posted. If both match, nothing is saved or
                        // posted. TextUtils.equals counts two nulls as equal.
                        if (v != null && TextUtils.equals(accountUuid, BaseAccountHelper.getInstance().getAccountId()) && (!TextUtils.equals(v.getNickname(), UserAccountInfo.getInstance().getNickName()) || !TextUtils.equals(v.getAvatar(), UserAccountInfo.getInstance().getAccountAvatar()))) {
                            UserInfoSaver.savePersonalBaseInfo(v);
                            EventBusUtils.post(new AccountInfoUpdateEvent());
                        }
                    }

                    @Override
                    public void onFailure(boolean isNetError, @NonNull IResponseInfo responseInfo) {

                    }

                });
    }

    public void loadFanNum() {
        // Runs in network-only request mode and sends both the account and the ticket. On success
        // the bean is stored even if null, and a null bean makes both toggles return early.
        OkHttpUtils.get(VideoApiUrls.accountHomePageAltUrl).params("account_uuid", accountUuid).params("ticket_id", UserAccountInfo.getInstance().getTicketId()).requestMode(RequestMode.REQUEST_NETWORK_ONLY).execute(new GsonCallBack<PersonalFanNumBean>() {

            @Override
            public void onSuccess(boolean isUpdate, @Nullable PersonalFanNumBean v, @NonNull IResponseInfo responseInfo) {
                handleFanNum(isUpdate, v, responseInfo);
            }

            public void handleFanNum(boolean isUpdate, @Nullable PersonalFanNumBean v, @NonNull IResponseInfo responseInfo) {
                if (homeHead != null) {
                    homeHead.setPersonalFanNumBean(v);
                }
                mBaseView.notifyDataSetChanged();
            }

            @Override
            public void onFailure(boolean isNetError, @NonNull IResponseInfo responseInfo) {
            }
        });
    }

    /**
     * The target state is the opposite of the current is_follow value. The local flag, the view,
     * the toast and the TitledEvent carrying the account and new state change only after the
     * server reports success.
     */
    public void toggleFollow() {
        if (homeHead.getPersonalFanNumBean() == null) {
            return;
        }
        final PersonalFanNumBean fanNumBean = homeHead.getPersonalFanNumBean();
        // An is_follow of "1" gives false, so status "0" (unfollow) is sent. A null, "0" or any
        // other value gives true and sends status "1".
        final boolean followState = !"1".equals(fanNumBean.getIs_follow());
        OkHttpUtils.post(VideoApiUrls.handleFollowUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("follow_uuid", accountUuid)
                .params("status", followState ? "1" : "0")
                .execute(new GsonCallBack<Object>() {
                    @Override
                    public void onSuccess(boolean isUpdate, @Nullable Object v, @NonNull IResponseInfo responseInfo) {
                        // Writes to the bean captured before the request, even if loadFanNum has
                        // since replaced the header's bean.
                        fanNumBean.setIs_follow(followState ? "1" : "0");
                        mBaseView.notifyDataSetChanged();
                        ToastUtils.showLong(followState ? "关注成功" : "取消关注成功");
                        EventBusUtils.post(new TitledEvent(accountUuid, followState));
                    }

                    @Override
                    public void onFailure(boolean isNetError, @NonNull IResponseInfo responseInfo) {
                        // Shows the server message only when the ticket has not expired, the
                        // framework is not showing its own error dialog, and the message is
                        // non-empty.
                        if (!responseInfo.isResponseTicketExpire() && !responseInfo.isShowErrorDialog() && !StringUtils.isEmpty(responseInfo.getResponseMsg())) {
                            ToastUtils.showShort(responseInfo.getResponseMsg());
                        }
                    }
                });
    }

    public boolean isBlack() {
        // True only when fan-count data has loaded and its is_black value is exactly "1".
        return (homeHead != null && homeHead.getPersonalFanNumBean() != null && "1".equals(homeHead.getPersonalFanNumBean().getIs_black()));
    }

    public void toggleBlack() {
        if (homeHead.getPersonalFanNumBean() == null) {
            return;
        }
        // The target state is the opposite of isBlack, sent as status "1" to add the account to
        // the blacklist or "0" to remove it.
        final boolean blackState = !isBlack();
        OkHttpUtils.post(UserApi.handleBlackListUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("black_uuid", accountUuid)
                .params("status", blackState ? "1" : "0")
                .execute(new GsonCallBack<Object>() {

                    @Override
                    public void onSuccess(boolean isUpdate, @Nullable Object v, @NonNull IResponseInfo responseInfo) {
                        // Reads the header's bean when the response arrives, not one captured
                        // before the request. No notifyDataSetChanged follows, so only later
                        // redraws show the new flag.
                        homeHead.getPersonalFanNumBean().setIs_black(blackState ? "1" : "0");
                        ToastUtils.showShort(blackState ? "已加入黑名单" : "已解除黑名单");
                    }

                    @Override
                    public void onFailure(boolean isNetError, @NonNull IResponseInfo responseInfo) {
                        // A failure caused by an expired ticket shows no toast; every other
                        // failure shows a generic failure message.
                        if (!responseInfo.isResponseTicketExpire()) {
                            ToastUtils.showShort("操作失败！");
                        }
                    }
                });
    }

}
