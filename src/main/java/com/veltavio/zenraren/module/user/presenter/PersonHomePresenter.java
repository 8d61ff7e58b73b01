/*
 * Loads a user's home page as a list whose first item is a header, and keeps the follow state of
 * the listed videos in step with follow changes posted as TitledEvent. The base list presenter
 * sends the request from getBaseRequest() and hands each reply to fullData(), which goes through
 * bindData() to show the page and insert the header. Events are received from construction until
 * destroy(), which unregisters the presenter and disposes the last update stream.
 */
package com.veltavio.zenraren.module.user.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;
import cn.evterix.lib.utils.EventBusUtils;

import com.zenraren.base.url.VideoApiUrls;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.event.TitledEvent;
import com.veltavio.common.model.VideoListBean;
import com.veltavio.zenraren.module.user.contract.HomePageContract.HomePageView;
import com.veltavio.zenraren.module.user.model.PersonHomePageBean;
import com.veltavio.zenraren.video.model.PersonHeaderInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PersonHomePresenter extends AbsListPresenter<PersonHomePageBean> {
    String accountUuid;
    private HomePageView view;

    @Override
    public void fullData(PersonHomePageBean data,int action) {
        bindData(data, action);
    }

    public PersonHomePresenter(HomePageView view) {
        super(view);
        this.view = view;
        EventBusUtils.register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBusUtils.unregister(this);
        // Cancels the most recent follow-update stream, which is held in the subscription field.
        if(subscription != null)subscription.dispose();
    }

    /**
     * Must be set before the first load, since getBaseRequest() sends it as uuid.
     */
    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    /**
     * Leaves the list with one empty header as its only item, then redraws.
     */
    public void resetHeader() {
        mData.clear();
        mData.add(0, new PersonHeaderInfo());
        mBaseView.notifyDataSetChanged();
    }

    @Override
    public BaseRequest getBaseRequest() {
        return OkHttpUtils.get(VideoApiUrls.accountHomePageUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("uuid", accountUuid)
        ;
    }

    public void bindData(PersonHomePageBean data, int action) {
        view.showHomePage(data);
        // The header is inserted at index 0 only for action 1 or 2, before the base class handles
        // the page; other action values leave the head of the list as it is.
        if (action == 1 || action == 2) {
            mData.add(0, data.getHeaderInfo());
        }
        super.fullData(data, action);
    }

    private Disposable subscription;
    // Updates the follow state of the listed videos by that uploader on the main thread
    public void onEventMainThread(final TitledEvent event){
        subscription = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Example: an event with key U and enabled true sets follow to "1" and shows the
                // followed mark on each video uploaded by U; other items are left unchanged.
                int sum = mData.size();
                boolean shouldRefresh = false;
                for (int i = 0; i < sum; i++) {
                    if (mData.get(i) instanceof VideoListBean) {
                        VideoListBean video = (VideoListBean) mData.get(i);
                        if (video.getUploaderUuid().equals(event.getKey())) {
                            video.setFollow(event.isEnabled() ? "1" : "0");
                            video.setNeedShowFollowed(event.isEnabled());
                            shouldRefresh = true;
                        }
                    }
                }
                // Nothing is emitted when no video matched, so the list is redrawn only after a
                // change.
                if(shouldRefresh) {
                    e.onNext(-1);
                }
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (view != null) {
                            view.notifyDataSetChanged();
                        }
                    }
                });
    }
}
