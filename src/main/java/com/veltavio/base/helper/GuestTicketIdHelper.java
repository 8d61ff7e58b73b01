/*
 * Provides the guest ticket used before a real login. A ticket cached in SPUtils is reused;
 * otherwise a GET to BaseHelper's guest registration URL is issued with a GuestRegCallback.
 * init(context) must run first, because it creates the listener list and loads the cached ticket.
 * A lock flag stops a second server request from starting, and callers that arrive while it is set
 * only have their listener queued. resetGuestTicketId hands a ticket to BaseAccountHelper and
 * posts EventGuestAccountLogin.
 */
package com.veltavio.base.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.SPUtils;
import com.veltavio.base.event.EventGuestAccountLogin;
import com.veltavio.base.http.GuestRegCallback;

import java.util.ArrayList;

public class GuestTicketIdHelper {
    public static final String KEY_GUEST_TICKET_ID = "GUEST_TICKET_ID";

    /**
     * Set when a server request starts and never cleared inside this class, so setLocked(false) is
     * the only shown way to allow another request.
     */
    private boolean mLocked = false;
    private Context mContext;
    private ArrayList<OnFetchedGuestTicketIdListener> mListeners;

    private String mLocalTicketId;
    private final static GuestTicketIdHelper sInstance = new GuestTicketIdHelper();

    private GuestTicketIdHelper() {
    }

    public static GuestTicketIdHelper getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
        mLocalTicketId = SPUtils.getInstance().getString(KEY_GUEST_TICKET_ID, "");
        mListeners = new ArrayList<>();
    }

    public ArrayList<OnFetchedGuestTicketIdListener> getListeners() {
        return mListeners;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    public void saveGuestTicketId2Local(String token) {
        // init() must have run, because mLocalTicketId is null before it and calling equals on it
        // would throw.
        if (!mLocalTicketId.equals(token)) {
            mLocalTicketId = token;
            SPUtils.getInstance().put(KEY_GUEST_TICKET_ID, mLocalTicketId);
        }
    }

    public String getLocalGuestTicketId() {
        return mLocalTicketId;
    }

    public boolean hasLocalGuestTicketId() {
        return !TextUtils.isEmpty(mLocalTicketId);
    }

    public synchronized void fetchGuestTicketId() {
        fetchGuestTicketId(null);
    }

    public synchronized void fetchNewGuestTicketId() {
        // Skips both the cached ticket and the onStartFetchFromServer callback and goes straight
        // to the server path with no listener.
        fetchGuestTicketIdFromServer(null);
    }

    public synchronized void fetchNewGuestTicketId(OnFetchedGuestTicketIdListener listener) {
        if (listener != null) {
            listener.onStartFetchFromServer();
        }
        fetchGuestTicketIdFromServer(listener);
    }

    public synchronized void fetchGuestTicketId(OnFetchedGuestTicketIdListener listener) {
        Logger2.log("hasLocalGuestTicketId="+hasLocalGuestTicketId());
        // With a cached ticket the result is synchronous: the ticket is applied and onSuccess
        // fires with no network call.
        if (hasLocalGuestTicketId()) {
            resetGuestTicketId(mLocalTicketId);
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            if (listener != null) {
                listener.onStartFetchFromServer();
            }
            fetchGuestTicketIdFromServer(listener);
        }
    }

    private synchronized void fetchGuestTicketIdFromServer(OnFetchedGuestTicketIdListener listener) {
        if (listener != null) {
            // Listeners are queued even while a request is already running, so a second caller
            // waits on that request instead of starting another.
            mListeners.add(listener);
        }
        if (!mLocked) {
            mLocked = true;
            // Checked only when a new request is about to start, so callers that only get queued
            // never reach this check.
            if(StringUtils.isEmpty(BaseHelper.getsInstance().getHttpGuestRegApi())){
                throw new NullPointerException("没有 BaseHelper.setHttpGuestRegApi游客注册地址  ");
            }
            GetRequest request = OkHttpUtils.get(BaseHelper.getsInstance().getHttpGuestRegApi())
                    .requestMode(RequestMode.REQUEST_NETWORK_ONLY);
            request.execute(new GuestRegCallback(request));
        }
    }

    public void resetGuestTicketId(String ticketId) {
        BaseAccountHelper helper = BaseAccountHelper.getInstance();
        // The ticket is applied for anyone who is not a logged-in user, or for a logged-in user
        // with no ticket, so a real user's ticket is never replaced by a guest one.
        if (!helper.isLoginUser() || !StringUtils.isNotEmpty(helper.getTicketId())) {
            helper.setTicketId(ticketId);
            // Posted even when setTicketId skipped its write because the ticket was unchanged.
            EventBusUtils.post(new EventGuestAccountLogin());
        }
    }

    public interface OnFetchedGuestTicketIdListener {
        void onStartFetchFromServer();

        void onSuccess();

        void onFailure(boolean isNetworkError, IResponseInfo response);
    }
}
