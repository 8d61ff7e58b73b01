/*
 * Sends list-item actions for a moment or video to the server and reports some results back to a
 * VideoStateHolder view. Every request is an OkHttpUtils POST handled by GsonCallBack or
 * GsonLoadingCallback. Callbacks that use the view first check isViewAttached, which becomes false
 * once destroy nulls the view. Like updates, reports, deletes and video-view records send a ticket
 * id, the two recording calls ignore the response, and a delete waits for a confirmation dialog.
 */
package com.veltavio.zenraren.video.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.callback2.GsonLoadingCallback;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.model.VideoListBean;
import com.veltavio.common.model.VideoListZenraRenBean;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.zenraren.video.R;
import com.veltavio.zenraren.video.contract.VideoListContract;
import com.zenraren.base.url.VideoApiUrls;

/**
 * @描述: 视频列表<b>动作处理</b>presenter
 */
public class VideoActionPresenter implements VideoListContract.VideoListPresenterContract {

    /**
     * Null after destroy; callbacks that call into it check isViewAttached first, because
     * responses can arrive after the screen is gone.
     */
    VideoListContract.VideoStateHolder view;
    public VideoActionPresenter(VideoListContract.VideoStateHolder view) {
        this.view = view;
    }

    @Override
    public void showFollowResult(final VideoListZenraRenBean bean, final boolean isAttention) {
        // The type sent is add when the bean already reports a like and cancel otherwise, so the
        // bean must already hold the wanted state. isAttention is not sent; it is only passed back
        // to onReviewResult.
        final boolean isLike = bean.hasLike();
        OkHttpUtils.post(MomentApi.updateLikeNumUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("moment_uuid", bean.getMomentUuid())
                .params("type", isLike ? "add" : "cancel")
                .execute(new GsonCallBack<Object>() {
                    @Override
                    public void onSuccess(boolean isFromCache, @Nullable Object o, @NonNull IResponseInfo response) {
                        if (isViewAttached()) {
                            view.onReviewResult(true, isAttention);
                        }

                    }

                    @Override
                    public void onFailure(boolean isFromCache, @NonNull IResponseInfo wrapper) {
                        if (isViewAttached()) {
                            view.onReviewResult(false, isAttention);
                            // The error toast shows only while a view is attached.
                            ToastHelper.showShortResponseError(wrapper);
                        }

                    }
                });
    }

    @Override
    public void showVideoList(VideoListBean bean) {

    }

    @Override
    public void reportMoment(VideoListZenraRenBean bean, String reasonType) {

        OkHttpUtils.post(MomentApi.momentReportUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("account_uuid", bean.getAccountUuid())
                .params("moment_uuid", bean.getMomentUuid())
                .params("reason_type", reasonType)
                .execute(new GsonCallBack<Object>() {
                    @Override
                    public void onSuccess(boolean isFromCache, @Nullable Object bean, @NonNull IResponseInfo info) {
                        // This toast shows even when the view is detached; an empty or blank alert
                        // message falls back to a fixed text.
                        ToastUtils.showLong(StringUtils.isTrimEmpty(info.getAlertMsg()) ? "感谢您的举报，我们将尽快复查处理" : info.getAlertMsg());
                        if (isViewAttached()) {

                        }
                    }

                    @Override
                    public void onFailure(boolean isFromCache, @NonNull IResponseInfo info) {
                        // Passes a fixed fallback text for the failure toast, which also shows
                        // without an attached view.
                        ToastUtils.showLong(info.getResponseMsg("举报失败"));
                        if (isViewAttached()) {
                        }
                    }
                });
    }

    /**
     * Records a view of the moment without a ticket id; both callbacks ignore the outcome.
     */
    public void recordMomentView(VideoListZenraRenBean bean){
        OkHttpUtils.post(VideoApiUrls.playMomentUrl)
                .params("moment_uuid", bean.getMomentUuid())
                .execute(new GsonCallBack<Object>() {
                    @Override
                    public void onSuccess(boolean isFromCache, @Nullable Object bean, @NonNull IResponseInfo info) {

                    }

                    @Override
                    public void onFailure(boolean isFromCache, @NonNull IResponseInfo info) {

                    }
                });
    }

    /**
     * 视频播放统计.
     */
    public void recordVideoView(VideoListBean bean){
        // Sends the video uuid with the current ticket id; success and failure are both ignored,
        // so a failed count is not retried.
        OkHttpUtils.post(VideoApiUrls.watchVideoPushUrl)
                .params("video_uuid", bean.getVideoUuid())
                .params("ticket_id",  BaseAccountHelper.getInstance().getTicketId())
         .execute(new GsonCallBack<Object>() {
                    @Override
                    public void onSuccess(boolean isFromCache, @Nullable Object bean, @NonNull IResponseInfo info) {

                    }

                    @Override
                    public void onFailure(boolean isFromCache, @NonNull IResponseInfo info) {

                    }
                });
    }

    public void confirmDelete(Context context, final VideoListZenraRenBean bean) {
        // The dialog cannot be dismissed by back or an outside touch; only confirm sends the
        // delete, and cancel just dismisses.
        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .content("确定删除该动态吗？")
                .positiveText("确认")
                .negativeText("取消")
                .positiveColorRes(R.color.c1_1)
                .negativeColorRes(R.color.c1_1)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The ticket comes from UserAccountInfo rather than BaseAccountHelper, and
                        // only onSuccess is overridden on the loading callback.
                        OkHttpUtils.post(MomentApi.delMomentUrl)
                                .params("moment_uuid", bean.getMomentUuid())
                                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                                .execute(new GsonLoadingCallback<Object>() {

                                    @Override
                                    public void onSuccess(boolean isFromCache, @Nullable Object bean, @NonNull IResponseInfo info) {
                                        // A success that arrives after destroy neither toasts nor
                                        // notifies the view.
                                        if (isViewAttached()) {
                                            ToastUtils.showLong("删除成功");
                                            view.onDeleteResult(true);
                                        }
                                    }
                                });
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void destroy() {
        // Detaches the view so pending callbacks stop calling it; requests already sent are not
        // cancelled here.
        this.view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }
}
