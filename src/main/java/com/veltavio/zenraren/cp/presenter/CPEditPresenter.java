/*
 * Drives a game-info edit screen in two stages. First it fetches the game list, picks the current
 * game and builds a "choice_game" selector row. After that, the inherited list flow fetches that
 * game's editable fields with the current ticket. getData chooses the stage from the dataLoaded
 * flag, and fillEditList adds the selector row to mData before the base class handles each page.
 * submitEdit gathers the selected values into a JSON object plus a tag list and posts them;
 * removeGame deletes a game; on success both post EventRefreshGameList and report to the
 * ButtonStateListener.
 */
package com.veltavio.zenraren.cp.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.BaseRequest;
import cn.evterix.lib.utils.EventBusUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.CpApi;
import com.veltavio.common.event.EventRefreshGameList;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.zenraren.cp.bean.CPEditGameItemBean;
import com.veltavio.zenraren.cp.bean.CPEditItemBean;
import com.veltavio.zenraren.cp.bean.CPEditListBean;
import com.veltavio.zenraren.cp.bean.CPGameKVBean;
import com.veltavio.zenraren.cp.contract.GameEditCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CPEditPresenter extends AbsListPresenter<CPEditListBean> {

    /**
     * Game whose fields are requested and saved; if it is empty when the game list arrives, it
     * becomes the first game's id.
     */
    private String gameId;

    /**
     * Set only after a non-empty game list arrives; until then getData reloads the game list
     * instead of using the inherited request.
     */
    private boolean dataLoaded = false;

    /**
     * Selector row built from the game list; loadGameList clears it, and it stays null until the
     * list succeeds.
     */
    private CPEditItemBean choiceItem;

    private GameEditCallback.ButtonStateListener listener;

    public CPEditPresenter(ILoadListView baseView) {
        super(baseView);
    }

    /**
     * 设置通知监听
     *
     * @param listener 监听
     */
    public void setListener(GameEditCallback.ButtonStateListener listener) {
        this.listener = listener;
    }

    /**
     * 设置游戏id
     *
     * @param gameId 游戏id
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * 获取基础请求
     */
    @Override
    public BaseRequest getBaseRequest() {
        // A null id becomes empty, so the request always carries a game_id string.
        if (gameId == null) gameId = "";
        return OkHttpUtils.get(CpApi.gameInfoListUrl)
                .params("game_id", gameId)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId());
    }

    /**
     * 转换行数据
     *
     * @param data 基类型数据
     */
    @Override
    public void fullData(CPEditListBean data, int requestType) {
        fillEditList(data, requestType);
    }

    /**
     * 获取数据
     */
    @Override
    public void getData(int requestType) {
        // Until the game list succeeds, every getData call goes to loadGameList, whatever
        // requestType is.
        if (dataLoaded) {
            super.getData(requestType);
        } else {
            loadGameList();
        }
    }

    public void fillEditList(CPEditListBean data, int requestType) {
        // The selector row enters mData ahead of the rows the base class adds from data; while
        // choiceItem is null nothing extra is added.
        if (choiceItem != null) mData.add(choiceItem);
        if (data != null && listener != null) {
            // The save button follows data.isLast(); a null page leaves the button state as it
            // was.
            listener.setSaveEnabled(data.isLast());
        }
        super.fullData(data, requestType);
    }

    /**
     * 加载游戏列表
     */
    public void loadGameList() {
        // Both are reset before the request, so while it runs getData keeps routing here and
        // fillEditList adds no old selector row.
        dataLoaded = false;
        choiceItem = null;
        mBaseView.showLoadingLayout(false);
        OkHttpUtils.get(CpApi.gameListUrl)
                .execute(new GsonCallBack<List<CPEditGameItemBean>>() {
                    @Override
                    public void onSuccess(boolean isFromCache, @Nullable List<CPEditGameItemBean> list, @NonNull IResponseInfo responseInfo) {
                        // On an empty or null list dataLoaded stays false and initData is never
                        // called; the loading layout is hidden and the next getData tries the
                        // game list again.
                        if (list == null || list.isEmpty()) {
                            if (mBaseView != null) mBaseView.hideLoadingLayout();
                            return;
                        }

                        dataLoaded = true;

                        // With no preset id the first game is chosen; if that entry is null,
                        // gameId stays empty.
                        if (TextUtils.isEmpty(gameId)) {
                            CPEditGameItemBean gameItemBean = list.get(0);
                            if (gameItemBean != null) gameId = gameItemBean.getGameId();
                        }
                        // initData runs while choiceItem is still null, because loadGameList
                        // cleared it; the selector row is rebuilt right after on the same thread.
                        initData();

                        choiceItem = new CPEditItemBean();
                        choiceItem.setKey("choice_game");
                        choiceItem.setName("选择游戏");
                        choiceItem.setSelectKey(gameId);
                        List<CPGameKVBean> gameList = new ArrayList<>();
                        // Each game becomes an (id, name) option, and the game whose id equals
                        // selectKey supplies selectName. Example: games (1, A) and (2, B) with
                        // gameId "2" give options [(1,A),(2,B)] and selectName B; if no id
                        // matches, selectName stays unset.
                        for (int i = 0; i < list.size(); i++) {
                            CPEditGameItemBean gameItemBean = list.get(i);
                            if (TextUtils.equals(choiceItem.getSelectKey(), gameItemBean.getGameId())) {
                                choiceItem.setSelectName(gameItemBean.getName());
                            }
                            gameList.add(new CPGameKVBean(gameItemBean.getGameId(), gameItemBean.getName()));
                        }
                        choiceItem.setList(gameList);
                    }

                    @Override
                    public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
                        if (mBaseView != null) mBaseView.hideLoadingLayout();
                        ToastHelper.showShortResponseError(responseInfo);
                    }
                });
    }

    /**
     * 提交
     */
    public void submitEdit() {
        // The loading layout is shown before the checks, so each early return below hides it
        // again.
        mBaseView.showLoadingLayout(true);
        List<Object> list = getList();
        // On an empty list this hides the loading layout set just above and returns.
        if (list == null || list.isEmpty()) {
            mBaseView.hideLoadingLayout();
            return;
        }
        List<String> tagList = new ArrayList<>();
        JSONObject object = new JSONObject();
        // Every CPEditItemBean except choice_game and tag adds key→selectKey to the JSON, and
        // other entries are skipped. A repeated key overwrites the earlier value, and if several
        // tag rows exist, the last one's tags win.
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj == null || !(obj instanceof CPEditItemBean)) continue;
            CPEditItemBean itemBean = (CPEditItemBean) obj;
            if (TextUtils.equals(itemBean.getKey(), "choice_game") || TextUtils.equals(itemBean.getKey(), "tag")) {
                if (TextUtils.equals(itemBean.getKey(), "tag"))
                    tagList = itemBean.getSelectTag();
                continue;
            }
            try {
                // If put throws, only this item is left out and the loop goes on.
                object.put(itemBean.getKey(), itemBean.getSelectKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No selected tags, or a null tag list, stops the submit with a toast, and no request is
        // sent.
        if (null == tagList || tagList.size() == 0) {
            ToastUtils.showShort("请选择游戏标签！");
            mBaseView.hideLoadingLayout();
            return;
        }
        // Tags are sent as List.toString(): for example, tags a and b become "[a, b]".
        saveGameInfo(object.toString(), tagList.toString());
    }

    /**
     * @param gameInfoStr 游戏信息
     * @param tagList     游戏标签
     */
    private void saveGameInfo(String gameInfoStr, String tagList) {
        // Saves against the current gameId field, which is the game chosen or defaulted by
        // loadGameList.
        OkHttpUtils.post(CpApi.setUserGameInfoUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("game_id", gameId)
                .params("game_info", gameInfoStr)
                .params("tag_info", tagList)
                .execute(new SimpleCallback<Object>() {
                    @Override
                    public void onSuccess(boolean isFromCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                        EventBusUtils.post(new EventRefreshGameList());
                        if (mBaseView != null) {
                            mBaseView.hideLoadingLayout();
                        }
                        if (listener != null) {
                            // The success toast appears only when a listener is set.
                            listener.onEditResult(true);
                            ToastHelper.showShortToast("保存成功");
                        }
                    }

                    @Override
                    public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
                        if (mBaseView != null) {
                            mBaseView.hideLoadingLayout();
                        }
                        if (listener != null) {
                            listener.onEditResult(false);
                        }
                        ToastHelper.showShortResponseError(responseInfo);
                    }
                });
    }

    /**
     * 移除游戏
     *
     * @param gameId 游戏id
     */
    public void removeGame(String gameId) {
        // The gameId parameter shadows the field, so removing a game leaves the presenter's own
        // gameId unchanged.
        if (mBaseView != null) {
            mBaseView.showLoadingLayout(true);
        }
        OkHttpUtils.post(CpApi.delUserGameInfoUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("game_id", gameId)
                .execute(new SimpleCallback<Object>() {
                    @Override
                    public void onSuccess(boolean isFromCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                        EventBusUtils.post(new EventRefreshGameList());
                        if (mBaseView != null) {
                            mBaseView.hideLoadingLayout();
                        }
                        if (listener != null) {
                            // Success reports the removal; failure reports a failed edit, as
                            // saveGameInfo's failure does.
                            listener.onRemoveResult(true);
                        }
                        ToastHelper.showShortToast("移除成功");
                    }

                    @Override
                    public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
                        if (mBaseView != null) {
                            mBaseView.hideLoadingLayout();
                        }
                        if (listener != null) {
                            listener.onEditResult(false);
                        }
                        ToastHelper.showShortResponseError(responseInfo);
                    }
                });
    }
}
