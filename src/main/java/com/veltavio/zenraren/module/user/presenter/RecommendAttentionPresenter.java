/*
 * Loads the users recommended for following. The parent list presenter runs the request built by
 * getBaseRequest, which sends only the login ticket. The type parameter declares the response as a
 * list of RecomdAttentionUser, whose follow flag starts false.
 */
package com.veltavio.zenraren.module.user.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.UserApi;
import com.veltavio.zenraren.module.user.model.RecomdAttentionUser;

import java.util.List;

public class RecommendAttentionPresenter extends AbsListPresenter<List<RecomdAttentionUser>> {

    public RecommendAttentionPresenter(ILoadListView baseView) {
        super(baseView);
    }

    @Override
    public BaseRequest getBaseRequest() {
        return OkHttpUtils.get(UserApi.recommendFollowUrl).params("ticket_id", UserAccountInfo.getInstance().getTicketId());
    }
}
