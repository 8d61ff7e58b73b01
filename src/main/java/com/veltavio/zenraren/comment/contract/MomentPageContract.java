/*
 * Declares the view and presenter for a personal moments page. The view can also toggle its
 * refresh indicator and show how many moments there are, and the presenter loads RespMoment pages.
 */
package com.veltavio.zenraren.comment.contract;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.IBaseListPresenter;
import com.veltavio.common.model.moment.RespMoment;

/**
 * <p>描述：个人动态MVP</p>
 */
public class MomentPageContract {
    /**
     * 个人动态view
     */
    public interface MomentPageView extends ILoadListView {
        void setRefreshing(final boolean refreshing);

        void setMomentCount(final int count);
    }

    /**
     * 个人动态presenter
     */
    public interface MomentPagePresenter extends IBaseListPresenter<RespMoment> {
    }
}
