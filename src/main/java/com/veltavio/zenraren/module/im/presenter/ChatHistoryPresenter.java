/*
 * List presenter for the system message detail list, built on AbsListPresenter, which receives the
 * request from getBaseRequest. The request is a GET that sends the current ticket id and asks for
 * the cached copy and then the network copy.
 */
package com.veltavio.zenraren.module.im.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MessageApi;
import com.veltavio.imbase.db.entity.ImMessageContent;

import java.util.List;

public class ChatHistoryPresenter extends AbsListPresenter<List<ImMessageContent>> {
    private String accountUuid;

    public ChatHistoryPresenter(ILoadListView listView) {
        super(listView);
        setIsNeedDistinct(true); // a page comes from the cache, then from the network: its messages are listed once
    }

    /**
     * Builds a new request on each call, so the ticket id is read from UserAccountInfo at that
     * moment, and the cache-and-net mode can deliver the same page twice.
     */
    @Override
    public BaseRequest getBaseRequest() {
        return OkHttpUtils
                .get(MessageApi.systemMsgDetailUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .requestMode(RequestMode.REQUEST_CACHE_AND_NET);//系统消息详情
    }
}
