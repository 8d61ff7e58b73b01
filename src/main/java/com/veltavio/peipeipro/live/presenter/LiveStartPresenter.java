/*
 * Runs the two-step start of a live broadcast. loadGameList fetches the open-live config, fills
 * gameNames and gameIdByName from its game list, and sets gameName to the entry whose id matches
 * the config's preset gameId. startLive posts the title, cover and chosen game id. A non-empty
 * rtmp_publish_url in the reply is stored and passed to the view. Both requests show the loading
 * layout when they start and hide it on success or failure, but only while a view is set. The
 * public fields are filled by loadGameList, so it must finish before callers read them.
 */
package com.veltavio.peipeipro.live.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.LiveApi;
import com.veltavio.peipeipro.live.bean.OpenLiveConfinBean;
import com.veltavio.peipeipro.live.view.OpenLiveConfigView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveStartPresenter {
    /**
     * Preset game id from the server config. It is overwritten on each successful config load,
     * even when the config has no game list.
     */
    public String gameId;
    /**
     * Name of the list entry whose id equals gameId. It keeps its previous value when no entry
     * matches or gameId is empty.
     */
    public String gameName;
    /**
     * Maps display name to game id. Duplicate names keep the last id while gameNames keeps both:
     * [{1,"A"},{2,"A"}] gives gameNames [A, A] and A→2.
     */
    public HashMap<String, String> gameIdByName = new HashMap<>();
    public List<String> gameNames = new ArrayList<>();
    OpenLiveConfigView view;
    /**
     * Last publish URL returned by startLive; it is written here and not read within this class.
     */
    private String streamUrl;

    public LiveStartPresenter(OpenLiveConfigView view) {
        this.view = view;
    }

    /**
     * 获取游戏列表
     */
    public void loadGameList() {
        // GsonCallBack parses the response into OpenLiveConfinBean before onSuccess receives it.
        OkHttpUtils.get(LiveApi.openLiveConfigUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .execute(new GsonCallBack<OpenLiveConfinBean>() {

                    @Override
                    public void onSuccess(boolean boo, @Nullable OpenLiveConfinBean obj, @NonNull IResponseInfo iResponseInfo) {
                        handleGameList(boo, obj, iResponseInfo);
                    }

                    @Override
                    public void onStart(boolean b) {
                        super.onStart(b);
                        if (view != null) {
                            view.showLoadingLayout(true);
                        }
                    }

                    // Both collections are cleared only when the new list is non-empty. An empty
                    // or missing list keeps the old entries and skips showOpenLiveConfig.
                    public void handleGameList(boolean boo, @Nullable OpenLiveConfinBean obj, @NonNull IResponseInfo iResponseInfo) {
                        // A null config only hides the loading layout.
                        if (view != null) {
                            view.hideLoadingLayout();
                            OpenLiveConfinBean openLiveConfinBean = obj;
                            if (openLiveConfinBean != null) {
                                gameId = openLiveConfinBean.getGame_id();
                                List<OpenLiveConfinBean.GameListBean> game_list = openLiveConfinBean.getGame_list();
                                if (game_list != null && game_list.size() > 0) {
                                    gameIdByName.clear();
                                    gameNames.clear();
                                    for (OpenLiveConfinBean.GameListBean bean : game_list) {
                                        // The isEmpty check keeps gameId.equals from running on a
                                        // null gameId.
                                        if (!StringUtils.isEmpty(gameId) && gameId.equals(bean.getId())) {
                                            gameName = bean.getName();
                                        }
                                        gameNames.add(bean.getName());
                                        gameIdByName.put(bean.getName(), bean.getId());
                                    }
                                    view.showOpenLiveConfig(obj);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(boolean b, @NonNull IResponseInfo iResponseInfo) {
                        // The server's message is shown, with the given text as fallback.
                        ToastUtils.showLong(iResponseInfo.getResponseMsg("网络错误"));
                        if (view != null) {
                            view.hideLoadingLayout();
                        }
                    }
                });
    }

    /**
     * 开始直播
     */
    public void startLive(String title, String coverUrl, String gameId) {
        // Uses the gameId argument, not the gameId field filled by loadGameList.
        OkHttpUtils.post(LiveApi.openLiveUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("title", title)
                .params("cover_url", coverUrl)
                .params("game_id", gameId)
                .execute(new BaseCallback() {

                    @Override
                    public void onSuccess(boolean boo, @Nullable Object obj, @NonNull IResponseInfo iResponseInfo) {
                        // The cast matches parseStreamUrl, which is the only value parseResponse
                        // returns.
                        handleStartResult(boo, (String) obj, iResponseInfo);
                    }

                    @Override
                    public Object parseResponse(boolean boo, @NonNull IResponseInfo iResponseInfo) throws Exception {
                        return parseStreamUrl(boo, iResponseInfo);
                    }

                    @Override
                    public void onStart(boolean b) {
                        super.onStart(b);
                        if (view != null) {
                            view.showLoadingLayout(true);
                        }
                    }

                    public String parseStreamUrl(boolean boo, @NonNull IResponseInfo iResponseInfo) throws Exception {
                        return iResponseInfo.getDataObject().optString("rtmp_publish_url");
                    }

                    /**
                     * 开启直播 推流地址返回
                     */
                    public void handleStartResult(boolean boo, @Nullable String obj, @NonNull IResponseInfo iResponseInfo) {
                        if (view != null) {
                            view.hideLoadingLayout();
                            // An empty URL is treated as a failed start even though the request
                            // reached onSuccess.
                            String streamUrl = obj;
                            // A non-empty publish URL is stored and passed to onLiveOpened,
                            // which serves as the success path here.
                            if (!StringUtils.isEmpty(streamUrl)) {
                                // The qualified this is required because the local streamUrl
                                // shadows the field.
                                LiveStartPresenter.this.streamUrl = streamUrl;
                                view.onLiveOpened(streamUrl);
                            } else {
                                ToastUtils.showLong(iResponseInfo.getResponseMsg("开播失败"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(boolean b, @NonNull IResponseInfo iResponseInfo) {
                        ToastUtils.showLong(iResponseInfo.getResponseMsg("开播失败"));
                        if (view != null) {
                            view.hideLoadingLayout();
                        }
                    }
                });
    }
}
