/*
 * Loads the followed-video list for the logged-in account from the follow feed URL, leaving paging
 * and delivery to the view to the base list presenter, with the base class's distinct option
 * turned on.
 */
package com.veltavio.zenraren.module.main.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.zenraren.base.url.VideoApiUrls;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.model.VideoListBean;

import java.util.List;

/**
 * 关注列表
 */
public class AttentionListPresenter extends AbsListPresenter<List<VideoListBean>>{

    public AttentionListPresenter(ILoadListView loadListView) {
        super(loadListView);
        setIsNeedDistinct(true);
    }

    @Override
    public BaseRequest getBaseRequest() {
        // The ticket id is read each time a request is built, so after a re-login the next request
        // carries the new account's ticket.
        return OkHttpUtils.get(VideoApiUrls.followVideoListUrl)
            .params("ticket_id", BaseAccountHelper.getInstance().getTicketId());
    }

}
