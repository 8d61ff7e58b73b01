/*
 * Loads a user's configured games by account_uuid through the inherited list flow and flattens
 * each game into display rows. fullData first hands each whole page to GameListCallback and then
 * to the base class. The overridden fillDataList builds the rows on an io thread and adds them to
 * mData on the main thread. Only when that stream completes does the view switch to the empty or
 * content layout and refresh.
 */
package com.veltavio.zenraren.cp.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.config.CpApi;
import com.veltavio.zenraren.cp.bean.CPGameItemBean;
import com.veltavio.zenraren.cp.bean.CPGameItemLineBean;
import com.veltavio.zenraren.cp.bean.CPGameListBean;
import com.veltavio.zenraren.cp.contract.GameListContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class CPGameListPresenter extends AbsListPresenter<CPGameListBean> {

    private String accountUuid;

    private GameListContract.GameListCallback listener;

    public CPGameListPresenter(ILoadListView baseView) {
        super(baseView);
    }

    /**
     * 设置通知监听
     *
     * @param listener 监听
     */
    public void setListener(GameListContract.GameListCallback listener) {
        this.listener = listener;
    }

    /**
     * 设置用户id
     *
     * @param accountUuid 用户id
     */
    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    /**
     * 获取基础请求
     */
    @Override
    public BaseRequest getBaseRequest() {
        return OkHttpUtils.get(CpApi.gameSetUpListUrl)
                .params("account_uuid", accountUuid);
    }

    /**
     * 转换行数据
     *
     * @param data 基类型数据
     */
    @Override
    public void fullData(CPGameListBean data, int requestType) {
        fillGameList(data, requestType);
    }

    public void fillGameList(CPGameListBean data, int requestType) {
        if (listener != null) {
            // The listener gets the raw page before the base class processes it, including a null
            // page.
            listener.onGameListLoaded(data);
        }
        super.fullData(data, requestType);
    }

    @Override
    protected void fillDataList(List list) {
        buildGameLines(list);
    }

    /**
     * 在后台线程把每个游戏展开为标题行、选项行和标签行，再在主线程加入列表
     */
    private void buildGameLines(List<?> list) {
        // Example: a game with two choices yields four rows in order. The first is a "01" title
        // row (game id, name as key, icon as value), then two "02" rows with each choice's key and
        // value, then a "03" row keyed 标签 that carries the tag list.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (list != null) {
                    for (Object object : list) {
                        // Entries that are not CPGameItemBean produce no rows.
                        if (!(object instanceof CPGameItemBean)) continue;
                        CPGameItemBean gameItemBean = (CPGameItemBean) object;

                        CPGameItemLineBean gameTitleBean = new CPGameItemLineBean();
                        gameTitleBean.setId(gameItemBean.getGameId());
                        gameTitleBean.setViewType("01");
                        gameTitleBean.setKey(gameItemBean.getGameName());
                        gameTitleBean.setValue(gameItemBean.getGameIcon());
                        emitter.onNext(gameTitleBean);

                        List<CPGameItemBean.CPGameChoiceBean> choiceList = gameItemBean.getList();
                        // A null choice list is treated as empty, so the game gives only its title
                        // and tag rows.
                        if (choiceList == null) choiceList = Collections.emptyList();
                        for (CPGameItemBean.CPGameChoiceBean choiceBean : choiceList) {
                            CPGameItemLineBean itemLineBean = new CPGameItemLineBean();
                            itemLineBean.setViewType("02");
                            itemLineBean.setKey(choiceBean.getKey());
                            itemLineBean.setValue(choiceBean.getValue());
                            emitter.onNext(itemLineBean);
                        }

                        CPGameItemLineBean tagLineBean = new CPGameItemLineBean();
                        tagLineBean.setViewType("03");
                        tagLineBean.setKey("标签");
                        tagLineBean.setArray(gameItemBean.getTagList());
                        emitter.onNext(tagLineBean);
                    }
                }
                // Completion is also emitted for a null list, so the layout update in onComplete
                // still runs.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Rows are appended on the main thread in emit order; nothing here clears
                        // mData.
                        mData.add(o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (mBaseView != null) {
                            // The empty layout needs both an empty mData and an empty page; rows
                            // kept from earlier pages keep the content layout.
                            if (mData.isEmpty() && (list == null || list.isEmpty())) {
                                mBaseView.setLoadMore(false);
                                mBaseView.showEmptyLayout();
                            } else {
                                mBaseView.showContentLayout();
                                // An empty page turns load-more off; otherwise loadMoreEnable
                                // decides from the raw page list, not the built rows.
                                if (null == list || list.isEmpty()) {
                                    mBaseView.setLoadMore(false);
                                } else {
                                    loadMoreEnable(list);
                                }
                                mBaseView.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
}
