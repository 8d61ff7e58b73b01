/*
 * Backs the user info panel in a live room. loadUserInfo caches the fetched LiveUserInfoBean, and
 * toggleFollow and report do nothing useful until that cache is filled. Reporting branches on
 * whether the shown account is the host. For the host it calls SocialActions.requestHost. For
 * anyone else it collects up to 20 of that account's text messages from LiveMsgView's list on an
 * io thread and posts them as a report. Results reach the LiveContract.Callback given to
 * setListener. hostUuid, accountUuid and the room-source flag must be set before report is called.
 */
package com.veltavio.peipeipro.live.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.Logger2;

import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.callback.ResponseCallback;
import com.veltavio.common.config.LiveApi;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.social.SocialActions;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.peipeipro.live.bean.LiveReportPostInfo;
import com.veltavio.peipeipro.live.bean.LiveUserInfoBean;
import com.veltavio.peipeipro.live.contract.LiveContract;
import com.veltavio.peipeipro.live.im.bean.LiveMsgBase;
import com.veltavio.peipeipro.live.im.bean.LiveMsgTextBean;
import com.veltavio.peipeipro.live.widget.LiveMsgView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息面板
 */
public class LiveUserInfoPresenter implements LiveContract.Presenter {

    /**
     * Null until a load succeeds. handleUserInfo also stores a null bean, which clears an earlier
     * value.
     */
    private LiveUserInfoBean userInfo;

    /**
     * Room host; sent as host_uuid and compared with accountUuid to choose the report path.
     */
    private String hostUuid;

    /**
     * Account whose messages are collected and reported.
     */
    private String accountUuid;

    /**
     * Selects host_source "2" when true and "1" when false.
     */
    private boolean isRoomSource = false;

    private LiveContract.Callback view;

    @Override
    public void setListener(LiveContract.Callback listener) {
        this.view = listener;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public void setRoomSource(boolean roomSource) {
        isRoomSource = roomSource;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public LiveUserInfoBean getUserInfo() {
        return userInfo;
    }


    /**
     * Fetches account info and caches it in userInfo, which toggleFollow and report depend on.
     */
    @Override
    public void loadUserInfo(String accountUUid) {
        // Uses the accountUUid argument, which is independent of the accountUuid field used by
        // report.
        OkHttpUtils.get(LiveApi.liveAccountInfoUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("account_uuid", accountUUid)
                .execute(new GsonCallBack<LiveUserInfoBean>(){

                    @Override
                    public void onSuccess(boolean b, @Nullable LiveUserInfoBean o, @NonNull IResponseInfo iResponseInfo) {
                        handleUserInfo(b,o,iResponseInfo);
                    }

                    public void handleUserInfo(boolean b, @Nullable LiveUserInfoBean o, @NonNull IResponseInfo iResponseInfo){
                        userInfo = o;
                        if(view !=null){
                            view.onUserInfo(o);
                        }
                    }

                    // On failure the view is told the user info could not be loaded.
                    @Override
                    public void onFailure(boolean b, @NonNull IResponseInfo iResponseInfo) {
                        if(view !=null){
                            view.onUserInfoFailed();
                        }
                    }
                });
    }

    /**
     * Without cached info the view gets onResponse(null) and nothing is sent. The login check only
     * runs once info is cached.
     */
    @Override
    public void toggleFollow(String targetUuid) {
        if (userInfo == null) {
            if (view != null) {
                view.onResponse(null);
            }
            return;
        }
        if (!UserAccountInfo.isUserLogined()) {
            UserRouter.loginWithTicketCheck(false);
            return;
        }
        // The action comes from the cached flag: following sends "delete", not following sends
        // "add". On response the cached flag is flipped locally rather than fetched again.
        SocialActions.follow(userInfo.isFollow() ? "delete" : "add", targetUuid, new ResponseCallback() {
            @Override
            public void onResponse(String actUuid, boolean success, Object result, IResponseInfo iResponseInfo) {
                // Called only for an answer the server accepted (failures go to onResult); its
                // flag is the from-cache flag, false here, so it is not checked.
                userInfo.setIsFollow(!userInfo.isFollow());
                if (view != null) {
                    view.onFollowChanged(userInfo.isFollow());
                }

            }

            @Override
            public void onResult(boolean success, IResponseInfo responseInfo) {
                if (view != null) {
                    // Forwards the response info to the view whatever the success flag is.
                    view.onResponse(responseInfo);
                }
            }
        });
    }

    /**
     * 举报主播或用户
     */
    @Override
    public void report(Context context, String fromUuid) {
        // Returns silently when no user info has been loaded.
        if (userInfo == null) {
            return;
        }

        // Example: hostUuid "h1" and accountUuid "h1" report the host; accountUuid "u2" reports
        // that user's messages.
        if (TextUtils.equals(hostUuid, accountUuid)) {
            requestHost();
        } else {
            reportRecentMessages();
        }
    }

    /**
     * 上报最近的发言记录
     */
    private void reportRecentMessages() {
        // No observeOn is applied, so onNext, and with it postReport, runs on the io thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                List<LiveMsgBase> list = LiveMsgView.getMsgList();
                List<LiveReportPostInfo> reportBeans = new ArrayList<>();
                if (list == null || list.size() == 0) {
                    // An empty or missing list still produces a report; an empty ArrayList's
                    // toString is "[]".
                    e.onNext(reportBeans.toString());
                    e.onComplete();
                    return;
                }
                // Walks from the end of the list backward and stops after 20 matches. add(0, ...)
                // restores list order. Matches at indexes 5, 12 and 25 yield the order 5, 12, 25.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (reportBeans.size() >= 20) {
                        break;
                    }
                    LiveMsgBase msgBase = list.get(i);
                    if (msgBase != null && msgBase instanceof LiveMsgTextBean) {
                        LiveMsgTextBean textMsg = (LiveMsgTextBean) msgBase;
                        // A text message without an account uuid is simply not matched.
                        if (TextUtils.equals(textMsg.getAccount_uuid(), accountUuid)) {
                            reportBeans.add(0, new LiveReportPostInfo(textMsg.getAccount_uuid(), textMsg
                                    .getNickname(), "0", textMsg.getMessage()));
                        }
                    }
                }
                // The content is the list's toString, so its format depends on
                // LiveReportPostInfo.toString.
                e.onNext(reportBeans.toString());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                postReport((String) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * hostUuid, accountUuid and isRoomSource are read when the post is built.
     */
    private void postReport(String content) {
        Logger2.logWithTag("LiveUserInfoDialog", "requestReportUser() content:" + content);
        OkHttpUtils.post(LiveApi.reportedGuestUrl)
                .params("host_source", isRoomSource ? "2" : "1")
                .params("host_uuid", hostUuid)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("account_uuid", accountUuid)
                .params("content", content)
                .execute(new SimpleCallback() {
                    @Override
                    public void onSuccess(boolean boo, @Nullable Object obj, @NonNull IResponseInfo iResponseInfo) {
                        if (view != null) {
                            // Success is reported through onReported, which the view appears to treat
                            // as the close signal.
                            view.onReported();
                        }
                    }

                    @Override
                    public void onFailure(boolean b, @NonNull IResponseInfo iResponseInfo) {
                        // On failure only a toast is shown; the view is not notified.
                        ToastHelper.showShortToast(iResponseInfo.getResponseMsg("举报失败"));
                    }
                });
    }

    /**
     * Reports the host through SocialActions with hostUuid. Success uses the same onReported
     * signal as a user report.
     */
    private void requestHost() {
        SocialActions.requestHost(hostUuid, new GsonCallBack<Object>() {
            @Override
            public void onSuccess(boolean boo, @Nullable Object o, @NonNull IResponseInfo iResponseInfo) {
                if (view != null) {
                    view.onReported();
                }
            }

            @Override
            public void onFailure(boolean b, @NonNull IResponseInfo iResponseInfo) {
                ToastHelper.showShortToast(iResponseInfo.getResponseMsg("举报主播失败"));
            }
        });
    }

}
