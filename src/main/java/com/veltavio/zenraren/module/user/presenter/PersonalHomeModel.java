/*
 * Builds the header of a user's personal page from two separate requests, one for account base
 * info and one for fan and follow data. Both results go into one PersonalHomeHead, which is passed
 * to the listener after each reply, so the header can show before both have arrived. It also
 * toggles follow and blacklist for the account, choosing the new state from the last loaded fan
 * data. Neither toggle does anything until loadFanNum() has succeeded. A successful follow change
 * is posted as a TitledEvent keyed by the account uuid, which PersonHomePresenter uses to update
 * the videos in its list.
 */
package com.veltavio.zenraren.module.user.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.zenraren.base.url.VideoApiUrls;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.UserApi;
import com.veltavio.common.event.AccountInfoChangedEvent;
import com.veltavio.common.event.TitledEvent;
import com.veltavio.zenraren.helper.UserInfoSaver;
import com.veltavio.zenraren.module.user.model.PersonalBaseBean;
import com.veltavio.zenraren.module.user.model.PersonalFanNumBean;
import com.veltavio.zenraren.module.user.model.PersonalHomeHead;

public class PersonalHomeModel {
    String accountUuid = "";
    PersonalHomeHead headInfo;
    private PersonalHomeHeadCallback listener;

    public PersonalHomeModel(PersonalHomeHeadCallback listener, String accountUuid) {
        this.listener = listener;
        this.accountUuid = accountUuid;
        headInfo = new PersonalHomeHead();
    }

    public PersonalHomeHead getHeadInfo() {
        return headInfo;
    }

    public void loadBaseInfo() {
        OkHttpUtils.get(UserApi.accountInfoByUuidUrl)
                .params("account_uuid", accountUuid)
                .execute(new GsonCallBack<PersonalBaseBean>() {
                    @Override
                    public void onSuccess(boolean f, @Nullable PersonalBaseBean data, @NonNull IResponseInfo responseInfo) {
                        // Each reply replaces the base part, even with null data, and hands the
                        // whole head to the listener.
                        handleBaseInfo(f, data, responseInfo);
                    }

                    // Failures are ignored, and the head keeps its previous data.
                    @Override
                    public void onFailure(boolean invalid, @NonNull IResponseInfo responseInfo) {

                    }

                    public void handleBaseInfo(boolean f, @Nullable PersonalBaseBean data, @NonNull IResponseInfo responseInfo) {
                        if (headInfo != null) {
                            headInfo.setPersonalBaseBean(data);
                            if (listener != null) {
                                listener.showHead(headInfo);
                            }
                        }
                        // Own profile: refresh the stored nickname and avatar if they changed
                        if(data != null && TextUtils.equals(accountUuid, BaseAccountHelper.getInstance().getAccountId())) {
                            // Saving and posting AccountInfoChangedEvent happen only when the
                            // nickname or avatar differs, so reloading an unchanged own profile
                            // sends no event.
                            if(!TextUtils.equals(data.getNickname(), UserAccountInfo.getInstance().getNickName())
                                    || !TextUtils.equals(data.getAvatar(), UserAccountInfo.getInstance().getAccountAvatar())) {
                                UserInfoSaver.savePersonalBaseInfo(data);
                                EventBusUtils.post(new AccountInfoChangedEvent());
                            }
                        }
                    }
                });
    }

    public void loadFanNum() {
        OkHttpUtils.get(VideoApiUrls.accountHomePageAltUrl)
                .params("account_uuid", accountUuid)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .execute(new GsonCallBack<PersonalFanNumBean>() {
                    @Override
                    public void onSuccess(boolean f, @Nullable PersonalFanNumBean data, @NonNull IResponseInfo responseInfo) {
                        handleFanNum(f, data, responseInfo);
                    }

                    @Override
                    public void onFailure(boolean invalid, @NonNull IResponseInfo responseInfo) {

                    }

                    // Replaces the fan part, even with null data; toggleFollow and toggleBlack
                    // depend on this part being loaded.
                    public void handleFanNum(boolean f, @Nullable PersonalFanNumBean data, @NonNull IResponseInfo responseInfo) {
                        if (headInfo != null) {
                            headInfo.setPersonalFanNumBean(data);
                            if (listener != null) {
                                listener.showHead(headInfo);
                            }
                        }
                    }
                });
    }

    public void toggleFollow() {
        // Returns silently until fan data has loaded, because the current follow flag decides
        // which action to send.
        if (headInfo.getPersonalFanNumBean() == null) return;
        final PersonalFanNumBean fanNum = headInfo.getPersonalFanNumBean();
        // Example: is_follow "1" gives shouldFollow false, so status "0" is sent; any other value,
        // null included, sends "1".
        final boolean shouldFollow = !"1".equals(fanNum.getIs_follow());
        OkHttpUtils.post(VideoApiUrls.handleFollowUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("follow_uuid", accountUuid)
                .params("status", shouldFollow ? "1" : "0")
                .execute(new GsonCallBack<Object>() {
                    @Override
                    public void onSuccess(boolean f, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                        // The local flag is updated first so the head redraws at once;
                        // loadFanNum() then fetches fresh counts from the server.
                        fanNum.setIs_follow(shouldFollow ? "1" : "0");
                        if (listener != null)
                            listener.showHead(headInfo);
                        loadFanNum();
                        ToastUtils.showLong(shouldFollow ? "关注成功" : "取消关注成功");
                        // Carries accountUuid as key and shouldFollow as the enabled state, which
                        // video lists match against uploader uuids.
                        EventBusUtils.post(new TitledEvent(accountUuid, shouldFollow));
                    }

                    @Override
                    public void onFailure(boolean invalid, @NonNull IResponseInfo responseInfo) {
                        // The server message is shown only when the ticket has not expired, no
                        // error dialog is flagged and the message is non-empty; the local state
                        // stays unchanged.
                        if (!responseInfo.isResponseTicketExpire() && !responseInfo.isShowErrorDialog() && !StringUtils.isEmpty(responseInfo.getResponseMsg())) {
                            ToastUtils.showShort(responseInfo.getResponseMsg());
                        }
                    }
                });
    }

    public boolean isBlack() {
        // True only when fan data is loaded and is_black is exactly "1"; missing data counts as
        // not blacklisted.
        return headInfo != null && headInfo.getPersonalFanNumBean() != null && "1".equals(headInfo.getPersonalFanNumBean().getIs_black());
    }

    public void toggleBlack() {
        if (headInfo.getPersonalFanNumBean() == null) return;
        // Example: is_black "1" gives false, so status "0" is sent; any other value sends "1".
        final boolean shouldAddToBlack = !isBlack();
        OkHttpUtils.post(UserApi.handleBlackListUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("black_uuid", accountUuid)
                .params("status", shouldAddToBlack ? "1" : "0")
                .execute(new GsonCallBack<Object>() {
                    @Override
                    public void onSuccess(boolean f, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                        // Unlike toggleFollow, success only changes the local flag and shows a
                        // toast, without asking the listener to redraw.
                        headInfo.getPersonalFanNumBean().setIs_black(shouldAddToBlack ? "1" : "0");
                        ToastUtils.showShort(shouldAddToBlack ? "已加入黑名单" : "已解除黑名单");
                    }

                    @Override
                    public void onFailure(boolean invalid, @NonNull IResponseInfo responseInfo) {
                        // An expired ticket suppresses the failure toast; the local flag is left
                        // unchanged.
                        if (!responseInfo.isResponseTicketExpire()) {
                            ToastUtils.showShort("操作失败！");
                        }
                    }
                });
    }
}
