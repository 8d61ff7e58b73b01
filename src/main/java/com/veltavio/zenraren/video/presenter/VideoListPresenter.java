/*
 * Base presenter for video lists: it registers with the event bus on creation and keeps mData in
 * step with follow, like and review-count events posted elsewhere, such as by FollowPresenter.
 * Each handler searches and updates mData on an io thread, then notifies the PageView on the main
 * thread, using onPageEmpty as a general refresh signal. The three subscriptions are held in
 * separate fields and disposed in destroy, which also unregisters the bus. Subclasses supply the
 * network request by overriding getBaseRequest.
 */
package com.veltavio.zenraren.video.presenter;

import cn.evterix.lib.okhttp.request.BaseRequest;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.StringUtils;

import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.event.NamedEvent;
import com.veltavio.common.event.ReviewCountEvent;
import com.veltavio.common.event.TitledEvent;
import com.veltavio.common.model.VideoListZenraRenBean;
import com.veltavio.zenraren.video.contract.PageContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideoListPresenter<I> extends AbsListPresenter<I> {

    PageContract.PageView view;
    /**
     * This is compared with a follow event's title; when they match, followed rows are reported
     * one position at a time instead of by a single refresh.
     */
    String filterUuid;
    private Disposable operateDisposable, followDisposable, reviewDisposable;

    public VideoListPresenter(PageContract.PageView baseView) {
        super(baseView);
        view = baseView;
        // Registering here lets the onEventMainThread handlers below be called until destroy
        // unregisters this presenter.
        EventBusUtils.register(this);
    }

    public void setFilterUuid(String filterUuid) {
        this.filterUuid = filterUuid;
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBusUtils.unregister(this);

        // All subscriptions may still be pending, so dispose them to stop callbacks after
        // destroy.
        if (null != operateDisposable)
            operateDisposable.dispose();
        if (null != reviewDisposable)
            reviewDisposable.dispose();
        if (null != followDisposable)
            followDisposable.dispose();
    }

    /**
     * 关注状态变化时，更新列表中对应用户的数据
     *
     * @param event 关注事件
     */
    public void onEventMainThread(final TitledEvent event) {
        followDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                int position;
                boolean hasIndex = false;
                int size = mData.size();
                // There is no break, so every row whose account matches is updated, not just the
                // first.
                for (position = 0; position < size; position++) {
                    // Every item in mData is cast to VideoListZenraRenBean, so the list must hold
                    // only that type.
                    VideoListZenraRenBean item = (VideoListZenraRenBean) mData.get(position);
                    if (item.getAccountUuid().equals(event.getKey())) {
                        item.setFollow(event.isEnabled() ? "1" : "0");
                        item.setNeedShowFollowed(event.isEnabled());
                        // Example: with filterUuid and the title both X and matches at 2, 5 and 7,
                        // where row 5 is the event's own moment, the view gets onPageLoaded(2) and
                        // onPageLoaded(7). With a different title, it gets one onPageEmpty.
                        if (null != filterUuid && filterUuid.equals(event.getTitle())) {
                            if (!item.getMomentUuid().equals(event.getDescription()))
                                e.onNext(position);
                        } else hasIndex = true;
                    }
                }
                // -1 is emitted once after the loop, however many rows matched, and only if at
                // least one matched.
                if (hasIndex) e.onNext(-1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer index) throws Exception {
                if (null == view) return;
                // Positions go to onPageLoaded, and the -1 marker goes to onPageEmpty.
                if (index > -1) view.onPageLoaded(index);
                else view.onPageEmpty();
            }
        });
    }

    public void onEventMainThread(final NamedEvent event) {
        operateDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                int position = -1;
                for (int i = 0; i < mData.size(); i++) {
                    VideoListZenraRenBean item = (VideoListZenraRenBean) mData.get(i);
                    // Only the first row with this moment is updated, unlike the follow handler.
                    if (event.getName().equals(item.getMomentUuid())) {
                        position = i;
                        break;
                    }
                }
                boolean emit = false;
                if (position >= 0) {
                    VideoListZenraRenBean item = (VideoListZenraRenBean) mData.get(position);
                    item.setHadLike(event.isEnabled() ? "1" : "0");

                    // The like count goes through a string, so whatever getLikeNum returns is
                    // parsed as an int. Adding raises it by one and cancelling lowers it, but
                    // never below 0, so 5 becomes 6 or 4 and 0 stays 0.
                    int num = StringUtils.toInt("" + item.getLikeNum());
                    if (event.isEnabled()) {
                        num += 1;
                    } else num = num > 0 ? num - 1 : num;
                    item.setLikeNum(num);

                    emit = true;
                }
                // Nothing is emitted when the moment is not in the list, so the view is not
                // refreshed for it.
                if (emit)
                    e.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (null != view)
                    view.onPageEmpty();
            }
        });
    }

    /**
     * 评论数事件，更新对应动态的评论数
     */
    public void onEventMainThread(final ReviewCountEvent event) {
        Logger2.log("EventVideoReviewCount" + event.getReviewNum());
        // Kept apart from the like handler's operateDisposable so neither replaces the other.
        reviewDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {

                boolean emitEvent = false;
                int index = -1;
                for (int i = 0; i < mData.size(); i++) {
                    if (((VideoListZenraRenBean) mData.get(i)).getMomentUuid().equals(event.getMomentUuid())) {
                        index = i;
                        break;
                    }
                }
                // The review count is replaced with the event's value, not incremented.
                if (index >= 0) {
                    ((VideoListZenraRenBean) mData.get(index)).setReviewNum(event.getReviewNum());

                    emitEvent = true;
                }

                if (emitEvent)
                    e.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) throws Exception {
                Logger2.log("operateRefreshList");
                if (null == view) return;
                view.onPageEmpty();
            }
        });
    }

    @Override
    public BaseRequest getBaseRequest() {
        // FollowListPresenter and TypedListPresenterImpl override this with their own GET
        // requests.
        return null;
    }

}
