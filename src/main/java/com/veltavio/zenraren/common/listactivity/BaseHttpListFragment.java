/*
 * Fragment counterpart of BaseHttpListActivity. It loads a paged list from one HTTP endpoint into
 * the items of a BaseListFragment, reads its config and Gson type in initData, and sends the first
 * request from setupAdapter. It differs in that it shows no loading view, sends the live ticket
 * when the config's ticket type is SecureModule.LIVE, and passes each converted page through
 * filterList before merging. page starts at 1, onRefresh resets it, and it advances only after a
 * full page arrives from the network.
 */
package com.veltavio.zenraren.common.listactivity;

import android.os.Bundle;
import android.util.Log;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.HttpMethod;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.HttpTypes;
import com.veltavio.base.http.SecureModule;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public abstract class BaseHttpListFragment<K, T> extends BaseListFragment<T> {

    public abstract ListPageConfig getListParams();
    private ListPageConfig listParams;
    /**
     * Next page to request, counted from 1; onRefresh resets it.
     */
    private int page = 1;
    private boolean hasMore;
    private boolean loadOnStart = true;
    public Type responseType;
    @Override
    protected void initData(Bundle savedInstanceState) {
        listParams = getListParams();
        // Must be set before setupAdapter sends the first request, since every callback parses
        // with it.
        responseType = HttpTypes.getResponseType(getClass());
    }

    @Override
    public void setupAdapter(Bundle savedInstanceState) {
        super.setupAdapter(savedInstanceState);
        if (listParams != null) {
            recyclerView.setPullToRefreshEnabled(listParams.isPullEnabled());
        }
        // Sends the first load as soon as the adapter is attached.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        page = 1;
        requestData(listParams);
    }

    @Override
    public void onLoadMore() {
        Log.i("BaseHttpListFragment", "onLoadMore: ");
        // page was already advanced by the last full network page, so this requests the next one.
        requestData(listParams);
    }

    private void requestData(ListPageConfig listParams) {
        if(listParams == null)return;
        HashMap<String, String> params = listParams.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // The logged-in account's uuid comes first; the config's uuid is used only when the login
        // account is not.
        if (listParams.usesLoginAccount()) {
            params.put("account_uuid", AccountHelper.getInstance().getAccountUuid());
        } else if (listParams.needsAccountUuid()) {
            params.put("account_uuid", listParams.getAccountUuid());
        }
        if (listParams.needsTicket()) {
            // Configs with the LIVE ticket type send the live ticket id; any other type sends the
            // normal ticket id.
            if (listParams.getTicketType() == SecureModule.LIVE) {
                params.put("ticket_id", AccountHelper.getInstance().getLiveTicketId());
            } else {
                params.put("ticket_id", AccountHelper.getInstance().getTicketId());
            }
        }
        // Unpaged configs never advance page, so each of their results replaces the list.
        if (listParams.isPaged()) {
            params.put("limit", String.valueOf(listParams.getLimit()));
            params.put("page", String.valueOf(page));
        }
        if (HttpMethod.POST.equals(listParams.getHttpMethod())) {
            cn.evterix.lib.okhttp.OkHttpUtils.post(listParams.getUrl())
                    .params(params)
                    .execute(new GsonCallBack<K>(responseType) {
                        @Override
                        public void onSuccess(boolean fromCache, K k, IResponseInfo res) {
                            recyclerView.setRefreshing(false);
                            // isFirstPage() still reflects the requested page, because page moves
                            // only after this call.
                            handleResponse(res, k,isFirstPage());
                            recyclerView.setHasMore(listParams.isPaged() && canLoadMore());
                            // A cached result does not advance page, so a network result that
                            // follows for the same page is handled as that page; only a full
                            // network page moves on.
                            if (!fromCache && listParams.isPaged() && canLoadMore()) {
                                page++;
                            }
                        }

                        @Override
                        public void onFailure(boolean fromCache, IResponseInfo res) {
                            showError(res);
                            recyclerView.setRefreshing(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
        } else {
            // The configured request mode applies only to page 1; later pages always go to the
            // network.
            cn.evterix.lib.okhttp.OkHttpUtils.get(listParams.getUrl())
                    .requestMode(page == 1?listParams.getRequestMode():RequestMode.REQUEST_NETWORK_ONLY)
                    .params(params)
                    .execute(new GsonCallBack<K>(responseType) {
                        @Override
                        public void onSuccess(boolean fromCache, K k, IResponseInfo res) {
                            recyclerView.setRefreshing(false);
                            handleResponse(res, k,isFirstPage());
                            recyclerView.setHasMore(listParams.isPaged() && canLoadMore());
                            if (!fromCache && listParams.isPaged() && canLoadMore()) {
                                page++;
                            }
                        }

                        @Override
                        public void onFailure(boolean fromCache, IResponseInfo res) {
                            showError(res);
                            recyclerView.setRefreshing(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * 是否是第一页数据
     */
    protected boolean isFirstPage() {
        return page == 1;
    }

    protected int getPageSize() {
        // Falls back to 12 when there is no config; this is the size that counts as a full page.
        return listParams != null ? listParams.getLimit() : 12;
    }

    /**
     * 返回是否第一页,建把它当第一页操作
     * 比如清空数据
     *
     * @param firstPage 是否是第一页
     */
    protected void handleResponse(IResponseInfo info, K responseObject, boolean firstPage) {
        List<T> list = convertToList(info, responseObject, firstPage);
        // hasMore is decided before filterList runs: with limit 12, a twelve-row page from which
        // filterList removes three still sets hasMore and appends nine rows.
        hasMore = list != null && list.size() >= getPageSize();
        if (list != null) {
            // Hook for subclasses to drop or reorder rows; the default returns the list unchanged.
            list = filterList(list);
            if (items != null && !isFirstPage()) {
                items.addAll(list);
            } else {
                // On the first page, or before any data exists, the result becomes items itself,
                // and later pages are appended into it.
                items = list;
            }
        } else {
            // A null result on the first page empties the list; on later pages the loaded rows
            // stay.
            if (isFirstPage() && items != null) {
                items.clear();
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    protected List<T> convertToList(IResponseInfo info, K responseObject, boolean firstPage) {
        List<T> list = null;
        try {
            list = (List<T>) responseObject;
        } catch (Exception e) {
            Loger.e("BaseHttpListFragment", "you must override convertToList() and return List<T>.");
        }
        return list;
    }

    protected List<T> filterList(List<T> list) {
        return list;
    }
    /**
     * 请求数据错误时,显示错误
     *
     * @param res 错误信息
     */
    protected void showError(IResponseInfo res) {
        // Shows a toast with the server message only when it is non-empty.
        if(!StringUtils.isEmpty(res.getResponseMsg()))ToastUtils.showShort( res.getResponseMsg());
    }

    //请求到的数据能否加载更多
    private boolean canLoadMore() {
        return hasMore;
    }
}
