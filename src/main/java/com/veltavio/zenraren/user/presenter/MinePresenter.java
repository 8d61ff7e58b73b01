/*
 * Feeds the mine tab from four GET requests that each carry the ticket from AccountHelper. Each
 * one reports to the MineView only when its body parses to a non-null bean. loadData issues all
 * four without waiting, so their answers may arrive in any order. Only the menu request ends the
 * pull-to-refresh, on success and on failure; the other three ignore failures and tell the view
 * nothing. refreshCertification and refreshCallStatus are public, so a single part can be reloaded
 * on its own.
 */
package com.veltavio.zenraren.user.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.bean.UserLiveAccountInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.user.bean.MyCallStatus;
import com.veltavio.zenraren.user.bean.SimpleInfoOfMyMenu;
import com.veltavio.zenraren.user.bean.UserMyRelation;
import com.veltavio.zenraren.user.contract.MineView;
import com.zenraren.base.url.UrlBaseHelper;

/**
 * Loads what the "mine" tab shows: the account menu info (which also ends the pull-to-refresh),
 * the live/wealth info, the follow/fans/friend counts and the call-host status.
 */
public class MinePresenter {

    /**
     * Each endpoint sits on a different base URL from UrlBaseHelper: the account, IM, live and
     * general API bases.
     */
    static final String MENU_INFO = UrlBaseHelper.accountApiUrl + "/Account/myMenuInfo";
    static final String RELATION = UrlBaseHelper.imUrl + "/Message/myRelationCount";
    static final String LIVE_INFO = UrlBaseHelper.liveUrl + "/Live/userLiveAccountInfo";
    static final String CALL_STATUS = UrlBaseHelper.apiUrl + "/Call/myCallStatus";

    private final MineView view;

    public MinePresenter(MineView view) {
        this.view = view;
    }

    public void loadData() {
        refreshCertification();
        loadLiveInfo();
        loadRelation();
        // No request depends on another's answer, so the order of these calls does not matter.
        refreshCallStatus();
    }

    /**
     * The ticket is read on every request rather than stored, so the next load uses the current
     * login's ticket.
     */
    private static String ticket() {
        return AccountHelper.getInstance().getTicketId();
    }

    /** The menu info carries the certification state: it is read again after a certification. */
    public void refreshCertification() {
        OkHttpUtils.get(MENU_INFO).params("ticket_id", ticket()).execute(new GsonCallBack<SimpleInfoOfMyMenu>() {
            @Override
            public void onSuccess(boolean isCache, SimpleInfoOfMyMenu menu, IResponseInfo responseInfo) {
                if (menu != null) {
                    view.showMenuInfo(menu);
                }
                // Runs even when menu is null, so any successful request stops the refresh; false
                // marks success.
                view.setRefreshComplete(false);
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                // true tells the view that the refresh failed.
                view.setRefreshComplete(true);
            }
        });
    }

    private void loadLiveInfo() {
        OkHttpUtils.get(LIVE_INFO).params("ticket_id", ticket()).execute(new GsonCallBack<UserLiveAccountInfo>() {
            @Override
            public void onSuccess(boolean isCache, UserLiveAccountInfo info, IResponseInfo responseInfo) {
                if (info != null) {
                    view.showLiveInfo(info);
                }
            }

            // A failure here is ignored and nothing is reported to the view.
            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
            }
        });
    }

    private void loadRelation() {
        OkHttpUtils.get(RELATION).params("ticket_id", ticket()).execute(new GsonCallBack<UserMyRelation>() {
            @Override
            public void onSuccess(boolean isCache, UserMyRelation relation, IResponseInfo responseInfo) {
                if (relation != null) {
                    view.showRelation(relation);
                }
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
            }
        });
    }

    /** The call-host status changed (e.g. the host went online): read it again. */
    public void refreshCallStatus() {
        OkHttpUtils.get(CALL_STATUS).params("ticket_id", ticket()).execute(new GsonCallBack<MyCallStatus>() {
            @Override
            public void onSuccess(boolean isCache, MyCallStatus status, IResponseInfo responseInfo) {
                if (status != null) {
                    view.showCallStatus(status);
                }
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
            }
        });
    }
}
