/*
 * Receives the server's answer to a like toggle posted by LikeClickListener. On success it posts
 * three EventBus events: one carrying the moment, one with its uuid and the new like state, and a
 * bare marker. On failure it runs the parent's handling, flips the like back through the listener
 * and shows a short error toast.
 */
package com.veltavio.zenraren.comment.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.EventBusUtils;

import com.veltavio.common.event.MarkerEvent;
import com.veltavio.common.event.NamedEvent;
import com.veltavio.common.callback2.GsonLoadingCallback;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.zenraren.comment.event.MomentUpdate;

class LikeResponseCallback extends GsonLoadingCallback<Object> {
    final LikeClickListener likeClickListener;
    /**
     * The like state the request asked for; it is sent with the uuid event.
     */
    final boolean liked;

    LikeResponseCallback(LikeClickListener likeClickListener, boolean liked) {
        this.likeClickListener = likeClickListener;
        this.liked = liked;
    }

    @Override
    public void onSuccess(boolean isLocalCache, @Nullable Object body, @NonNull IResponseInfo responseInfo) {
        // These events are posted only after the server accepts the change, so listeners see the
        // confirmed state.
        EventBusUtils.post(new MomentUpdate(likeClickListener.moment, false));
        EventBusUtils.post(new NamedEvent(likeClickListener.moment.getMomentUuid(), liked));
        EventBusUtils.post(new MarkerEvent());
    }

    @Override
    public void onFailure(boolean isLocalCache, @NonNull IResponseInfo responseInfo) {
        super.onFailure(isLocalCache, responseInfo);

        // Undo the like toggle that was applied before the request
        likeClickListener.applyLikeState(likeClickListener.moment.isLike());
        ToastHelper.showShortResponseError(responseInfo);
    }
}
