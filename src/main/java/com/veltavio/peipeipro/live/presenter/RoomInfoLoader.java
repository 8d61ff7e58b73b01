/*
 * Fetches one host's live room info and shows it in a LiveRoomInfoView. The preview flag picks
 * both the star-room endpoint and the avatar host. On success the avatar path is rebuilt with the
 * matching host before showRoomInfo. The loading layout is shown when the request starts and
 * hidden on success or failure, but only while a view is set.
 */
package com.veltavio.peipeipro.live.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.UrlHelper;

import com.veltavio.common.account.HostConfig;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.LiveApi;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.peipeipro.live.bean.LiveRoomInfo;
import com.veltavio.peipeipro.live.view.LiveRoomInfoView;

/**
 * 负责获取直播间信息，
 */

public class RoomInfoLoader {

    /**
     * Keeps the endpoint and the avatar host paired: preview uses the star-room URL and the avatar
     * host, otherwise the room URL and the PpHost.
     */
    private boolean isPreview = false;

    private String hostUuid;

    private LiveRoomInfoView view;

    public RoomInfoLoader(LiveRoomInfoView view, String hostUuid, boolean isPreview) {
        this.view = view;
        this.hostUuid = hostUuid;
        this.isPreview = isPreview;
    }

    /**
     * Each call sends a new request; earlier ones are not cancelled.
     */
    public void load() {
        OkHttpUtils.get(isPreview ? LiveApi.accountStarRoomInfoUrl : LiveApi.accountRoomInfoUrl)
                .params("host_uuid", hostUuid)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .execute(new GsonCallBack<LiveRoomInfo>() {
                    @Override
                    public void onParseEnd(boolean boo, LiveRoomInfo obj, IResponseInfo iResponseInfo) throws IllegalAccessException {
                        // Parsing is left to GsonCallBack's own onParseEnd through
                        // handleParsedRoom.
                        handleParsedRoom(boo, obj, iResponseInfo);
                    }

                    @Override
                    public void onSuccess(boolean boo, @Nullable LiveRoomInfo o, @NonNull IResponseInfo iResponseInfo) {
                        applyRoomInfo(boo, o, iResponseInfo);
                    }

                    @Override
                    public void onStart(boolean b) {
                        super.onStart(b);
                        if (view != null) {
                            view.showLoadingLayout(true);
                        }
                    }

                    public void handleParsedRoom(boolean boo, LiveRoomInfo obj, IResponseInfo iResponseInfo) throws IllegalAccessException {
                        // Inside the anonymous class, super refers to GsonCallBack, so this runs
                        // the base parsing step.
                        super.onParseEnd(boo, obj, iResponseInfo);
                    }

                    public void applyRoomInfo(boolean boo, @Nullable LiveRoomInfo o, @NonNull IResponseInfo iResponseInfo) {
                        if (view != null) {
                            view.hideLoadingLayout();
                            // A null room info only hides the loading layout.
                            if (o != null) {
                                if (isPreview) {
                                    // The bean is changed in place before the view receives it.
                                    o.setAvatar(UrlHelper.withHost(o.getAvatar(), HostConfig.getInstance().getAvatarHost()));
                                } else {
                                    o.setAvatar(UrlHelper.withHost(o.getAvatar(), HostConfig.getInstance().getPpHost()));
                                }
                                view.showRoomInfo(o);
                            }
                        }
                    }

                    @Override
                    public void onFailure(boolean b, @NonNull IResponseInfo iResponseInfo) {
                        // Shows the server's message or a default.
                        ToastHelper.showLongResponseOrDefault(iResponseInfo);
                        if (view != null) {
                            view.hideLoadingLayout();
                        }
                    }
                });
    }
}
