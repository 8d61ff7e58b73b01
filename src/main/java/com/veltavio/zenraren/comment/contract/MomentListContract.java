package com.veltavio.zenraren.comment.contract;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.IBaseListPresenter;
import com.veltavio.common.model.moment.RespMoment;

/**
 * <p>描述：动态列表的Contract类</p>
 */
public class MomentListContract {
    /**
     * 动态列表view
     */
    public interface MomentListView extends ILoadListView {
    }

    /**
     * 动态列表presenter
     */
    public interface MomentListPresenter extends IBaseListPresenter<RespMoment> {
    }
}
