/*
 * Contract for a presenter that fetches one object with a request supplied by its subclass.
 */
package com.veltavio.base.mvp.presenter;

import cn.evterix.lib.okhttp.request.BaseRequest;

public interface IBaseLoadPresenter extends IPresenter {

    void getData();

    /**
     * 获取子类request
     *
     * @return
     */
    BaseRequest getBaseRequest();
}
