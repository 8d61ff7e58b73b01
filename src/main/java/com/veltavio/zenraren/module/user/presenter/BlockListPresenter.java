/*
 * Pages through the accounts the user has blocked, by a GET to the blacklist endpoint that carries
 * the current ticket.
 */
package com.veltavio.zenraren.module.user.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.account.UserAccountInfo;
import com.zenraren.base.url.UrlBaseHelper;
import com.veltavio.zenraren.module.user.model.BlockItemBean;

import java.util.List;

/**
 * The accounts the user has blocked, page by page.
 */
public class BlockListPresenter extends AbsListPresenter<List<BlockItemBean>> {

    static final String BLOCK_LIST_URL = UrlBaseHelper.apiUrl + "/User/getBlackList";

    public BlockListPresenter(ILoadListView baseView) {
        super(baseView);
    }

    @Override
    public BaseRequest getBaseRequest() {
        // Only the ticket is added here, and it is read from UserAccountInfo on each call rather
        // than kept in the presenter.
        return OkHttpUtils.get(BLOCK_LIST_URL).params("ticket_id", UserAccountInfo.getInstance().getTicketId());
    }
}
