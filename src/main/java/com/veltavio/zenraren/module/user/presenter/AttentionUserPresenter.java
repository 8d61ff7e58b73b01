/*
 * Pages through either the accounts the user follows or the accounts following the user. Which
 * list is fixed when the presenter is built, and each request is a GET to that list's endpoint
 * carrying the current ticket.
 */
package com.veltavio.zenraren.module.user.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.account.UserAccountInfo;
import com.zenraren.base.url.UrlBaseHelper;
import com.veltavio.zenraren.module.user.model.AttentionUser;

import java.util.List;

/**
 * The accounts the user follows, or (isMyFans) the accounts following the user, page by page.
 */
public class AttentionUserPresenter extends AbsListPresenter<List<AttentionUser>> {

    static final String FOLLOW_LIST_URL = UrlBaseHelper.apiUrl + "/Follow/getFollowList";
    static final String FANS_LIST_URL = UrlBaseHelper.apiUrl + "/Follow/getFansList";

    /**
     * True picks FANS_LIST_URL and false picks FOLLOW_LIST_URL; it is final, so one presenter
     * never switches lists.
     */
    private final boolean isMyFans;

    public AttentionUserPresenter(ILoadListView baseView, boolean isMyFans) {
        super(baseView);
        this.isMyFans = isMyFans;
    }

    @Override
    public BaseRequest getBaseRequest() {
        // The ticket is read again on each call, so a request made after a new login carries the
        // new ticket.
        return OkHttpUtils.get(isMyFans ? FANS_LIST_URL : FOLLOW_LIST_URL)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId());
    }
}
