/*
 * Handles the guest registration reply for GuestTicketIdHelper. A non-null result stores and
 * installs the new guest ticket, unlocks the helper and notifies the waiting listeners. A null
 * result or a failure re-executes the same request after a growing delay. Once the retries are
 * used up, the helper is unlocked and the listeners get onFailure. The listener list is the
 * helper's own list, so clearing it here empties it for the helper too.
 */
package com.veltavio.base.http;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.helper.GuestTicketIdHelper;
import com.veltavio.base.http.model.GuestInfo;

import java.util.ArrayList;

/*
游客注册回调,失败时延迟重试,成功或重试用完后通知监听者
*/
public class GuestRegCallback extends GsonCallBack<GuestInfo> {
    private BaseRequest mRequest;
    /**
     * Counts retries already run; it is incremented inside the delayed runnable, not when the
     * retry is scheduled.
     */
    private int mRetryTime = 0;
    private final GuestTicketIdHelper mGuestTicketIdHelper;
    private final ArrayList<GuestTicketIdHelper.OnFetchedGuestTicketIdListener> mListeners;

    /**
     * Delays grow by 2000 ms after each retry runs: 2000, then 4000, then 6000 ms.
     */
    private int delayDuration = 2000;

    public GuestRegCallback(BaseRequest request) {
        mRequest = request;
        mGuestTicketIdHelper = GuestTicketIdHelper.getInstance();
        mListeners = mGuestTicketIdHelper.getListeners();
    }

    @Override
    public void onSuccess(boolean isCache, @Nullable GuestInfo result, @NonNull IResponseInfo responseInfo) {
        // A null result is treated as a failure, so it also goes through the retry path.
        if (result == null) {
            handleFailureProcess(isCache, responseInfo);
            return;
        }
        handleSuccessProcess(result);
    }

    @Override
    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
        handleFailureProcess(isCache, responseInfo);
    }

    private static final int sRetryCount = 3;

    private void handleSuccessProcess(GuestInfo result) {
        String ticket_id = result.getTicket_id();
        // The ticket is saved locally and installed, and the lock is released before any listener
        // is notified.
        mGuestTicketIdHelper.saveGuestTicketId2Local(ticket_id);
        mGuestTicketIdHelper.resetGuestTicketId(ticket_id);
        mGuestTicketIdHelper.setLocked(false);

        for (GuestTicketIdHelper.OnFetchedGuestTicketIdListener listener : mListeners) {
            listener.onSuccess();
        }
        mListeners.clear();
    }

    private void handleFailureProcess(boolean isCache, IResponseInfo responseInfo) {
        boolean need = retryGuestRegIfNeed();
        if (!need) {
            mGuestTicketIdHelper.setLocked(false);
            for (GuestTicketIdHelper.OnFetchedGuestTicketIdListener listener : mListeners) {
                listener.onFailure(isCache, responseInfo);
            }
            mListeners.clear();
        }
    }

    /**
     * 是否需要断线重连
     *
     * @return true; if need retry reg    ,false; otherwise
     */
    private boolean retryGuestRegIfNeed() {
        // With three allowed retries, the fourth failure returns false and the listeners receive
        // onFailure.
        if (mRetryTime < sRetryCount) {
            // new Handler() binds to the Looper of the calling thread, so the retry runs on that
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRequest.execute(GuestRegCallback.this);
                    mRetryTime++;
                    delayDuration = delayDuration + 2000;
                }
            }, delayDuration);
            return true;
        }
        return false;
    }

}
