/*
 * Loads one of several video lists, picked by listType, and for load-more pages passes only items
 * not already in mData to the base list handling. handleData routes to handleListData, which sends
 * INIT, REFRESH and empty load-more results straight to the base handleData. Non-empty load-more
 * pages go through emitNewItems first, which drops duplicates.
 */
package com.veltavio.zenraren.video.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;
import cn.evterix.lib.utils.StringUtils;

import com.zenraren.base.url.VideoApiUrls;
import com.veltavio.base.constants.BaseConstants;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.model.ListType;
import com.veltavio.common.model.VideoListZenraRenBean;
import com.veltavio.zenraren.video.contract.PageContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TypedListPresenterImpl extends VideoListPresenter<List<VideoListZenraRenBean>> {
    private int listType;
    private String tabId;

    @Override
    protected void handleData(List<VideoListZenraRenBean> data, int requestType) {
        handleListData(data, requestType);
    }

    public TypedListPresenterImpl(PageContract.PageView baseView) {
        super(baseView);
        setIsNeedDistinct(true);
    }

    public void setListType(@ListType int listType) {
        this.listType = listType;
    }

    public void setTabId(String id) {
        this.tabId = id;
    }

    @Override
    public BaseRequest getBaseRequest() {
        String url = VideoApiUrls.hallTabList;
        // FOLLOW and LIKE each have their own URL; every other list type uses hallTabList.
        if (listType == ListType.ListTypeCode.FOLLOW) url = VideoApiUrls.followVideoListUrl;
        if (listType == ListType.ListTypeCode.LIKE) url = VideoApiUrls.likeListUrl;
        HashMap<String, String> params = new HashMap<>();
        if (BaseAccountHelper.isUserLogined())
            params.put("ticket_id", BaseAccountHelper.getInstance().getTicketId());
        // tab_id is sent only for the HOME list with a non-blank tabId.
        if (listType == ListType.ListTypeCode.HOME && !StringUtils.isTrimEmpty(tabId))
            params.put("tab_id", tabId);
        return OkHttpUtils.get(url).params(params);
    }

    protected void handleListData(List<VideoListZenraRenBean> list, int requestType) {
        // A request type other than these three is dropped without reaching the base handler.
        switch (requestType) {
            case BaseConstants.RequestTypeCode.INIT:
            case BaseConstants.RequestTypeCode.REFRESH:
                // super.handleData calls the inherited handler directly; calling handleData here
                // would re-enter this class's override and loop back into handleListData.
                super.handleData(list, requestType);
                break;
            case BaseConstants.RequestTypeCode.LOAD_MORE:
                // An empty or null load-more page goes straight through, so the base handler still
                // sees it.
                if (null == list || list.isEmpty()) super.handleData(list, requestType);
                else emitNewItems(list, requestType);
                break;
        }
    }

    private void emitNewItems(final List<VideoListZenraRenBean> list, final int requestType) {
        // Items are emitted and filtered on an io thread and collected on the main thread, then
        // handed over in one batch on completion.
        Observable.create(new ObservableOnSubscribe<VideoListZenraRenBean>() {
            @Override
            public void subscribe(ObservableEmitter<VideoListZenraRenBean> e) throws Exception {
                for (VideoListZenraRenBean item : list) {
                    e.onNext(item);
                }
                e.onComplete();
            }
        }).filter(new Predicate<VideoListZenraRenBean>() {
            @Override
            public boolean test(VideoListZenraRenBean item) throws Exception {
                // Example: a page [A,B,C] with B already in mData passes [A,C]; if every item is a
                // duplicate, the base handler gets an empty list.
                return null == mData || !mData.contains(item);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VideoListZenraRenBean>() {
            List<VideoListZenraRenBean> items = new ArrayList<>();

            @Override
            public void onError(Throwable e) {
                // On error the page never reaches the base handler, so nothing here finishes the
                // load-more state.
                e.printStackTrace();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(VideoListZenraRenBean item) {
                items.add(item);
            }

            @Override
            public void onComplete() {
                // The qualified super reaches the inherited handleData from inside the anonymous
                // Observer, bypassing this class's override.
                TypedListPresenterImpl.super.handleData(items, requestType);
            }
        });
    }
}
