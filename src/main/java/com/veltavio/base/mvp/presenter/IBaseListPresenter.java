/*
 * Contract for a paged list presenter: load, refresh and load more, access to the merged list, and
 * options for deduplication and a transparent loading bar.
 */
package com.veltavio.base.mvp.presenter;

import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.constants.BaseConstants;

import java.util.List;

public interface IBaseListPresenter<I> extends IPresenter {
    void initData();

    void loadMore();

    void refresh();

    Object getPosition(int position);

    /**
     * Takes a parsed reply and merges it into the list according to the request type.
     */
    void fullData(I data, @BaseConstants.RequestType int requestType);

    void setIsNeedDistinct(boolean need);

    List<?> getList();

    BaseRequest getBaseRequest();

    void setLoadBar(boolean isTransParent);
}
