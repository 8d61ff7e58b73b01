/*
 * Fetches a tab's video list with a GET request and merges each page into mData, which is capped
 * at pageSize items. handleData routes results to handleListData, which ends the loading state,
 * clears follow flags on refresh, then calls mergeList. Refresh and first-load pages go on top and
 * evict from the bottom; load-more pages go at the end and evict from the top. After each merge, a
 * page counter of 19 triggers a report request and a reset to 1.
 */
package com.veltavio.zenraren.video.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.BaseRequest;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.utils.ChannelUtils;
import cn.evterix.lib.utils.StringUtils;

import com.zenraren.base.BaseApplication;
import com.zenraren.base.url.VideoApiUrls;
import com.veltavio.base.constants.BaseConstants;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.model.VideoListBean;
import com.veltavio.common.model.VideoListZenraRenBean;
import com.veltavio.zenraren.video.contract.PageContract;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FollowListPresenter extends VideoListPresenter<List<VideoListZenraRenBean>> {
    // 列表最多保留的条数，dev 渠道为 20
    private static int pageSize = 100;
    /**
     * This is only ever 1 in this class, so tab_id is sent whenever tabId is non-blank.
     */
    private int tabType;
    private String tabId;

    @Override
    protected void handleData(List<VideoListZenraRenBean> data, int requestType) {
        handleListData(data, requestType);
    }

    public FollowListPresenter(PageContract.PageView baseView) {
        super(baseView);
        setIsNeedDistinct(true);
        tabType = 1;
        // pageSize is static, so once any instance lowers it on the dev channel, later instances
        // share the cap of 20.
        if ("dev".equals(ChannelUtils.getChannel(BaseApplication.getInstance()))) pageSize = 20;
    }

    public void setTabId(String id) {
        this.tabId = id;
    }

    @Override
    public BaseRequest getBaseRequest() {
        String url = VideoApiUrls.hallTabListAlias;
        HashMap<String, String> params = new HashMap<>();
        if (BaseAccountHelper.isUserLogined())
            params.put("ticket_id", BaseAccountHelper.getInstance().getTicketId());
        if (tabType == 1 && !StringUtils.isTrimEmpty(tabId))
            params.put("tab_id", tabId);

        return OkHttpUtils.get(url).params(params);
    }

    /**
     * A request type other than INIT, REFRESH or LOAD_MORE skips the view callbacks but is still
     * merged.
     */
    protected void handleListData(List<VideoListZenraRenBean> list, @BaseConstants.RequestType int requestType) {
        switch (requestType) {
            case BaseConstants.RequestTypeCode.INIT:
                mBaseView.setComplete();
                break;
            case BaseConstants.RequestTypeCode.REFRESH:
                mBaseView.finishRefresh(true);
                break;
            case BaseConstants.RequestTypeCode.LOAD_MORE:
                mBaseView.finishLoadMore(true);
                break;
        }

        // Clearing first means items kept from the old list lose these flags, while newly inserted
        // items keep the ones they arrived with.
        clearFollowFlags(requestType);
        mergeList(list, requestType);
    }

    private void clearFollowFlags(@BaseConstants.RequestType int requestType) {
        // Only a refresh on a non-empty list resets needShowFollowed and noWifiTip.
        if (BaseConstants.RequestTypeCode.REFRESH == requestType && mData != null && !mData.isEmpty()) {
            int size = mData.size();
            for (int i = 0; i < size; i++) {
                Object obj = mData.get(i);
                if (obj instanceof VideoListZenraRenBean) {
                    ((VideoListZenraRenBean) obj).setNeedShowFollowed(false);
                    ((VideoListZenraRenBean) obj).setNoWifiTip(false);
                }
            }
        }
    }

    protected void mergeList(List<?> list, @BaseConstants.RequestType int requestType) {
        // An empty page on a non-empty list keeps the content layout and turns load more off.
        if (mData.isEmpty() && (list == null || list.isEmpty())) {
            mBaseView.showEmptyLayout();
            mBaseView.notifyDataSetChanged();
        } else {
            mBaseView.showContentLayout();
            boolean isLoadMore = BaseConstants.RequestTypeCode.LOAD_MORE == requestType;
            int maxLoadedPage = 0;
            if (null != list && !list.isEmpty()) {
                // Reversing keeps server order even though each item is inserted at index 0:
                // [A,B,C] becomes [C,B,A], inserted as C, then B, then A, giving [A,B,C] above the
                // old items.
                if (!isLoadMore) Collections.reverse(list);
                int addedCount = 0;

                for (Object object : list) {
                    int foundIndex = mData.indexOf(object);
                    if (foundIndex < 0) {
                        // At the cap, one item is dropped for each new item, taken from the far
                        // end: the top for load more, the bottom otherwise; maxLoadedPage counts
                        // the drops.
                        if (mData.size() >= pageSize) {
                            int index = mData.size() > 0 ? mData.size() - 1 : 0;
                            mData.remove(isLoadMore ? 0 : index);
                            maxLoadedPage++;
                        }

                        if (isLoadMore) {
                            mData.add(object);
                            addedCount++;
                        } else {
                            mData.add(0, object);
                        }
                    } else {
                        // An item matched by equals keeps its position and takes its counts,
                        // follow and like state, play times and create time from the incoming
                        // object when that object is a VideoListBean.
                        VideoListZenraRenBean oldBean = (VideoListZenraRenBean) mData.get(foundIndex);
                        if (object instanceof VideoListBean) {
                            VideoListZenraRenBean newBean = (VideoListZenraRenBean) object;
                            oldBean.setReviewNum(newBean.getReviewNum());
                            oldBean.setFollow(newBean.getFollow());
                            oldBean.setHadLike(newBean.hasLike() ? "1" : "0");
                            oldBean.setLikeNum(newBean.getLikeNum());
                            oldBean.setPlayTimes(newBean.getPlayTimes());
                            oldBean.setCreateTime(newBean.getCreateTime());
                        }
                    }
                }

                loadMoreEnable(list);
            } else mBaseView.setLoadMore(false);
            mBaseView.notifyDataSetChanged();

            resetPageIfNeeded();

            // Example: with 100 items at the cap, five new load-more items drop five from the top,
            // so lastIndex is 100 - 1 - 1 - 5 = 93; a negative value is sent as 0.
            int lastIndex = mData.size() - 1 - 1 - maxLoadedPage;
            if (isLoadMore && maxLoadedPage > 0) {
                view.onPageFailed(lastIndex > 0 ? lastIndex : 0);
            }
        }
    }

    private void resetPageIfNeeded() {
        // mPage is the inherited page counter; reaching 19 posts the report and restarts it at 1.
        if (mPage == 19) {
            reportRefresh();
            mPage = 1;
        }
    }

    private void reportRefresh() {
        PostRequest request = OkHttpUtils.post(VideoApiUrls.watchVideoPushUrl)
                .params("video_uuid", "")
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId());
        // Both callbacks are empty, so the report's outcome never affects the list.
        request.execute(new GsonCallBack<Object>() {
            @Override
            public void onSuccess(boolean isFromCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
            }

            @Override
            public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
            }
        });

    }
}
