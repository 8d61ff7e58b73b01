/*
 * Sends follow and like requests for one video item and reports each outcome to the FollowView.
 * follow flips the item's current follow state and, on success, stores it on the bean and posts a
 * TitledEvent that VideoListPresenter handles; likeVideo only reports success or failure and
 * leaves the bean unchanged. Callbacks check isViewAttached, which looks at followView, so results
 * that arrive after destroy are dropped.
 */
package com.veltavio.zenraren.video.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.utils.EventBusUtils;

import com.zenraren.base.url.VideoApiUrls;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.event.TitledEvent;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.common.model.VideoListZenraRenBean;
import com.veltavio.zenraren.video.contract.FollowContract;

public class FollowPresenter extends VideoActionPresenter implements FollowContract.FollowPresenterContract {
    private String source;
    /**
     * This is kept as the FollowView type so its follow and like callbacks can be called; destroy
     * clears it.
     */
    FollowContract.FollowView followView;

    public FollowPresenter(FollowContract.FollowView baseView) {
        super(baseView);
        followView = baseView;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void follow(final VideoListZenraRenBean bean) {
        // The requested state is the opposite of the current one: a followed item sends status 0,
        // and an unfollowed one sends status 1.
        final boolean isFollowThis = !bean.isFollow();
        PostRequest request = OkHttpUtils.post(VideoApiUrls.handleFollowUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("follow_uuid", bean.getAccountUuid()).params("status", isFollowThis ? "1" : "0");
        request.execute(new GsonCallBack<Object>() {
            @Override
            public void onSuccess(boolean isFromCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                bean.setFollow(isFollowThis ? "1" : "0");
                // The key is the followed account and enabled is the new state; the title is the
                // source from setSource and the description is the moment. VideoListPresenter
                // matches these against accountUuid, filterUuid and momentUuid.
                TitledEvent event = new TitledEvent(bean.getAccountUuid(), isFollowThis);
                event.setTitle(source);
                event.setDescription(bean.getMomentUuid());
                EventBusUtils.post(event);
                // The bean is updated and the event posted before this check, so other lists stay
                // in sync even when this view is gone.
                if (!isViewAttached()) return;
                followView.onFollowResult(true, responseInfo);
            }

            @Override
            public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
                if (!isViewAttached()) return;
                followView.onFollowResult(false, responseInfo);
            }

        });
    }

    @Override
    public void likeVideo(final VideoListZenraRenBean video, final boolean isAdd) {
        // isAdd picks add or cancel; the bean's like count and like flag are not changed here.
        PostRequest request = OkHttpUtils.post(MomentApi.updateLikeNumUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("moment_uuid", video.getMomentUuid())
                .params("type", isAdd ? "add" : "cancel");
        request.execute(new GsonCallBack<Object>() {
            @Override
            public void onSuccess(boolean isFromCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                if (!isViewAttached()) return;
                followView.onLikeResult(true);
            }

            @Override
            public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
                if (!isViewAttached()) return;
                followView.onLikeResult(false);
                // Only a failed like shows a toast; a failed follow passes responseInfo to the
                // view instead.
                ToastHelper.showShortResponseError(responseInfo);
            }

        });
    }

    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public void destroy() {
        // Clearing followView is what isViewAttached checks, so callbacks after destroy are dropped.
        followView = null;
    }

    @Override
    public boolean isViewAttached() {
        return null != followView;
    }
}
