/*
 * Loads a paged list from one HTTP endpoint into the dataList of a BaseListActivity, driven by
 * pull-to-refresh and load-more. Subclasses supply the endpoint, method, paging, account and cache
 * settings through getListParams. onInit reads these once, together with the Gson type used to
 * parse each response into K. A refresh resets the page counter to 1, and each request sends the
 * current page and limit. A network success with a full page advances the counter. handleResponse
 * turns K into a list, replaces the data on page 1 and appends it on later pages, then redraws the
 * adapter.
 */
package com.veltavio.zenraren.common.listactivity;

import android.os.Bundle;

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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * K is the parsed response type and T is the list item type. Subclasses supply the request
 * settings and override convertToList when K is not already a List<T>.
 */
public abstract class BaseHttpListActivity<K, T> extends BaseListActivity<T> {


    /**
     * Called once in onInit; the returned object is kept and reused for every request.
     */
    public abstract ListPageConfig getListParams();

    private ListPageConfig listParams;
    /**
     * Next page to request, counted from 1.
     */
    private int page = 1;//请求第一页
    /**
     * Whether the last response filled a whole page, as set by handleResponse.
     */
    private boolean hasMore;
    public Type responseType;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        listParams = getListParams();
        // Parse type for every callback, taken from the runtime class. It must be set before
        // setupAdapter sends the first request, which the onCreate order in BaseListActivity
        // ensures.
        responseType = HttpTypes.getResponseType(getClass());
    }

    @Override
    public void setupAdapter(Bundle savedInstanceState) {
        super.setupAdapter(savedInstanceState);
        if (listParams != null) {
            // Turns pull-to-refresh on or off per config; with no config the view keeps its
            // default.
            recyclerView.setPullToRefreshEnabled(listParams.isPullEnabled());
        }
        // Sends the first load as soon as the adapter is attached.
        onRefresh();
    }


    public void refreshData() {
        // Entry point for reloading from outside the pull gesture; it behaves the same as a pull
        // refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Reset before requestData, so the request asks for page 1 and its result replaces the
        // list.
        page = 1;
        requestData(listParams);
    }

    @Override
    public void onLoadMore() {
        // Leaves page as it is, because the previous full network page already advanced it.
        requestData(listParams);
    }

    private void requestData(ListPageConfig listParams) {
        // Without a config no request is sent and the list stays as it is.
        if(listParams == null)return;
        HashMap<String, String> params = listParams.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // The logged-in account's uuid comes first; the uuid from the config is sent only when the
        // login account is not used.
        if (listParams.usesLoginAccount()) {
            params.put("account_uuid", AccountHelper.getInstance().getAccountUuid());
        } else if (listParams.needsAccountUuid()) {
            params.put("account_uuid", listParams.getAccountUuid());
        } 
        if (listParams.needsTicket()) params.put("ticket_id", AccountHelper.getInstance().getTicketId());
        // Unpaged configs send neither field. page never advances for them, so every result is
        // handled as a first page and replaces the list.
        if (listParams.isPaged()) {
            params.put("limit", String.valueOf(listParams.getLimit()));
            params.put("page", String.valueOf(page));
        }
        if (HttpMethod.POST.equals(listParams.getHttpMethod())) {
            cn.evterix.lib.okhttp.OkHttpUtils.post(listParams.getUrl()).params(params)
                    .execute(new GsonCallBack<K>(responseType) {
                        @Override
                        public void onStart(boolean fromCache) {
                            super.onStart(fromCache);
                            // Shows the loading view only when the list is empty, so a refresh
                            // does not cover rows that are already visible.
                            if (dataList == null || dataList.isEmpty()) {
                                showLoading();
                            }
                        }

                        @Override
                        public void onSuccess(boolean fromCache, K k, IResponseInfo res) {
                            recyclerView.setRefreshing(false);
                            // page == 1 matches isFirstPage() here, because page changes only
                            // after this call.
                            handleResponse(res, k,page == 1);
                            recyclerView.setHasMore(listParams.isPaged() && canLoadMore());
                            // A cached result does not advance page, so a later network result for
                            // the same page is still handled as that page. For example, with limit
                            // 10, ten rows on page 1 move page to 2; seven rows leave it at 1 and
                            // turn load-more off.
                            if (!fromCache && listParams.isPaged() && canLoadMore()) {
                                page++;
                            }
                            hideLoading();
                        }

                        @Override
                        public void onFailure(boolean fromCache, IResponseInfo res) {
                            showError(res);
                            recyclerView.setRefreshing(false);
                            adapter.notifyDataSetChanged();
                            hideLoading();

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
                        public void onStart(boolean fromCache) {
                            super.onStart(fromCache);
                            if (dataList == null || dataList.isEmpty()) {
                                showLoading();
                            }
                        }

                        @Override
                        public void onSuccess(boolean fromCache, K k, IResponseInfo res) {
                            recyclerView.setRefreshing(false);
                            handleResponse(res, k,page == 1);
                            recyclerView.setHasMore(listParams.isPaged() && canLoadMore());
                            if (!fromCache && listParams.isPaged() && canLoadMore()) {
                                page++;
                            }
                            hideLoading();

                        }

                        @Override
                        public void onFailure(boolean fromCache, IResponseInfo res) {
                            showError(res);
                            recyclerView.setRefreshing(false);
                            adapter.notifyDataSetChanged();
                            hideLoading();
                        }
                    });
        }
    }

    //请求到的数据能否加载更多
    private boolean canLoadMore() {
        return hasMore;
    }

    /**
     * 是否是第一页
     *
     * @return 是否是第一页
     */
    protected boolean isFirstPage() {
        // True when the next request is for page 1.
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
        // A full page means more may follow: with limit 12, twelve rows set hasMore, while eleven
        // rows, an empty list or null clear it.
        hasMore = list != null && list.size() >= getPageSize();
        if (list != null) {
            // Uses isFirstPage() rather than firstPage; both equal page == 1 at this point.
            if (dataList!= null && !isFirstPage()) {
                dataList.addAll(list);
            } else {
                // On the first page, or before any data exists, the returned list becomes dataList
                // itself, and later pages are appended into that same object.
                dataList = list;
            }
        } else {
            // A null result on the first page empties the list; on later pages the rows already
            // loaded stay.
            if (isFirstPage() && dataList != null) {
                dataList.clear();
            }
        }
        getAdapter().notifyDataSetChanged();
    }
    protected List<T> convertToList(IResponseInfo info, K responseObject, boolean firstPage) {
        List<T> list = null;
        try {
            list = (List<T>) responseObject;
        } catch (Exception e) {
            Loger.e("BaseHttpListActivity", "you must override convertToList() and return List<T>.");
        }
        return list;
    }

    /**
     * 请求数据错误时,显示错误
     *
     * @param res 错误信息
     */
    protected void showError(IResponseInfo res) {
        // Shows a toast with the server message only when it is non-empty; failures without a
        // message show nothing.
        if(!StringUtils.isEmpty(res.getResponseMsg())) ToastUtils.showShort( res.getResponseMsg());
    }

}
