/*
 * Drives the live section of another account's personal page through three requests, each keyed by
 * the viewer's ticket and that account's uuid. loadLiveInfo passes the parsed info, possibly null,
 * together with the raw response to the listener. requestFollow and requestPush post a status of
 * "1" or "0", report the requested state on success and toast the server's message on failure.
 * After a successful follow change the live info is loaded again. Every callback checks the
 * listener first, so after destroy later answers have no effect.
 */
package com.veltavio.zenraren.user.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.user.bean.PersonLiveInfo;
import com.zenraren.base.url.UrlBaseHelper;
import com.zenraren.base.url.VideoApiUrls;

/**
 * The personal page's live part: loads an account's live info (follow state, live push, chat
 * room), follows or unfollows it and turns its start-live push on or off.
 */
public class PersonalHomePagePresenter {

    /**
     * Both endpoints use the live base URL, while following goes to VideoApiUrls.handleFollowUrl.
     */
    static final String PERSON_LIVE_INFO = UrlBaseHelper.liveUrl + "/Live/personLiveInfo";
    static final String LIVE_PUSH = UrlBaseHelper.liveUrl + "/Live/setLivePush";

    /** The personal page. */
    public interface PresenterListener {
        void setLiveInfo(PersonLiveInfo personLiveInfo, IResponseInfo rawResponse);

        /** The follow state after the request. */
        void onFollowChanged(boolean success);

        /** The push state after the request. */
        void onPushChanged(boolean success);
    }

    /**
     * Not final, because destroy sets it to null; this is why every callback checks it.
     */
    private PresenterListener listener;

    public PersonalHomePagePresenter(PresenterListener listener) {
        this.listener = listener;
    }

    public void loadLiveInfo(String accountUuid) {
        OkHttpUtils.get(PERSON_LIVE_INFO)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("account_uuid", accountUuid)
                .execute(new GsonCallBack<PersonLiveInfo>() {
                    @Override
                    public void onSuccess(boolean isCache, PersonLiveInfo info, IResponseInfo responseInfo) {
                        if (listener != null) {
                            // Unlike MinePresenter, this does not skip a null bean: info may be
                            // null, and the raw response is passed along with it.
                            listener.setLiveInfo(info, responseInfo);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                    }
                });
    }

    public void requestFollow(String accountUuid, final boolean follow) {
        OkHttpUtils.post(VideoApiUrls.handleFollowUrl)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("follow_uuid", accountUuid)
                .params("status", follow ? "1" : "0")
                .execute(new SimpleCallback<Object>() {
                    @Override
                    public void onSuccess(boolean isCache, Object data, IResponseInfo responseInfo) {
                        if (listener != null) {
                            // Passes the requested follow state rather than anything read from the
                            // answer: following gives true, unfollowing false.
                            listener.onFollowChanged(follow);
                        }
                        // Runs even after destroy, but its own answer is then dropped by the
                        // listener check.
                        loadLiveInfo(accountUuid); // the head's counts as the page opened again reads them
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        ToastUtils.showShort(responseInfo.getResponseMsg("操作失败"));
                    }
                });
    }

    public void requestPush(String accountUuid, final boolean push) {
        OkHttpUtils.post(LIVE_PUSH)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", accountUuid)
                .params("status", push ? "1" : "0")
                .execute(new SimpleCallback<Object>() {
                    @Override
                    public void onSuccess(boolean isCache, Object data, IResponseInfo responseInfo) {
                        if (listener != null) {
                            // As with following, this reports the requested push state once the
                            // request succeeds.
                            listener.onPushChanged(push);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        ToastUtils.showShort(responseInfo.getResponseMsg("操作失败"));
                    }
                });
    }

    /** The page is gone: answers that arrive later are dropped. */
    public void destroy() {
        // Requests already sent still complete; only their effect on the page is lost.
        listener = null;
    }
}
