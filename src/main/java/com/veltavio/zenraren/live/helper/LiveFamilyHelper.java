/*
 * A single shared instance pages the fan club members of a host into a LiveFamilyAdapter.
 * loadFamilies asks for page `page` with PAGE_SIZE rows, appends a non-empty answer and moves the
 * page on. reloadFamilies clears the list, goes back to page one and raises a generation counter.
 * The loading flag keeps one request in flight, and the generation each request captures makes the
 * answers of requests started before a reload be ignored. Callback, page and flags belong to the
 * one instance, so it serves one list at a time.
 */
package com.veltavio.zenraren.live.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.live.adapter.LiveFamilyAdapter;
import com.veltavio.zenraren.live.model.LiveFamilyListBean;

import java.util.List;

/**
 * Loads the members of a host's fan club page by page into the member list of the fan club
 * dialog; an empty page ends the paging.
 */
public class LiveFamilyHelper {

    /**
     * Rows asked per page: page 1 asks for the first 12 members, page 2 for the next 12.
     */
    static final int PAGE_SIZE = 12;

    /** Told when a page was loaded. */
    public interface FamilyListCallback {
        default void onFamiliesLoaded(int total, boolean hasMore) {
        }
    }

    private static final LiveFamilyHelper INSTANCE = new LiveFamilyHelper();

    private FamilyListCallback callback;
    /**
     * The next page to ask for; it starts at 1 and is raised by one only after a non-empty page.
     */
    private int page = 1;
    /**
     * Set before a request and cleared by its answer; while set, loadFamilies returns without
     * asking.
     */
    private boolean loading;
    /**
     * Raised by each reload and compared with the value a request captured when it started.
     */
    private int generation;

    public static LiveFamilyHelper getInstance() {
        return INSTANCE;
    }

    public void setCallback(FamilyListCallback callback) {
        this.callback = callback;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    /** Loads the next page and appends it. */
    public void loadFamilies(final LiveFamilyAdapter adapter, String hostUuid) {
        if (loading) {
            return;
        }
        loading = true;
        final int requestGeneration = generation;
        OkHttpUtils.get(ApiUrls4.FAMILY_LIST)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", hostUuid)
                .params("page", String.valueOf(page))
                .params("limit", String.valueOf(PAGE_SIZE))
                .execute(new GsonCallBack<LiveFamilyListBean>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable LiveFamilyListBean response, @NonNull IResponseInfo responseInfo) {
                        // A stale answer leaves loading and the adapter alone. For example, a
                        // request captured 3 and a reload then made the generation 4, so its old
                        // page is not appended to the new list.
                        if (requestGeneration != generation) {
                            return;
                        }
                        loading = false;
                        List<LiveFamilyListBean.LiveFamilyItemBean> list = response == null ? null : response.getList();
                        // An empty or null list means the end: page stays the same, so a later
                        // call asks for that page again.
                        boolean hasMore = list != null && !list.isEmpty();
                        if (hasMore) {
                            adapter.getMembers().addAll(list);
                            page++;
                        }
                        adapter.setStateIdle();
                        adapter.notifyDataSetChanged();
                        if (callback != null) {
                            // The total counts every appended page, for example 12 + 12 + 5 = 29.
                            callback.onFamiliesLoaded(adapter.getMembers().size(), hasMore);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        loading = false;
                        // The page is not advanced, so a retry asks for the same page.
                        adapter.setStateError();
                    }
                });
    }

    /** Loads the list again from the first page. */
    public void reloadFamilies(LiveFamilyAdapter adapter, String hostUuid) {
        adapter.getMembers().clear();
        adapter.notifyDataSetChanged();
        page = 1;
        // The generation is raised before loading is cleared so that the answer of the request
        // still in flight is dropped, and loadFamilies is not blocked by that request.
        generation++;
        loading = false;
        loadFamilies(adapter, hostUuid);
    }
}
