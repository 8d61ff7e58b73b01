/*
 * List presenter for moment notices that AbsListPresenter loads through getBaseRequest. The flag
 * given at construction picks the endpoint: the comment list when true, the like list when false,
 * each sent with the current ticket id.
 */
package com.veltavio.zenraren.module.im.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MessageApi;
import com.veltavio.zenraren.module.im.bean.QimMomentNoticeBean;

import java.util.List;

public class MomentNoticePresenter extends AbsListPresenter<List<QimMomentNoticeBean>>{
    /**
     * Fixed by the constructor; getBaseRequest reads it on every call.
     */
    boolean isFirstPage = true;
    public MomentNoticePresenter(ILoadListView listView, boolean isFirstPage) {
        super(listView);
        this.isFirstPage = isFirstPage;
    }

    @Override
    public BaseRequest getBaseRequest() {
        // A new request is built each time, so the ticket id is read when the request is made.
        return isFirstPage?OkHttpUtils
                .get(MessageApi.reviewListUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())//评论列表
                :OkHttpUtils
                .get(MessageApi.likeListUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId());//点赞列表
    }
}
