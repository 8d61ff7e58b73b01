/*
 * Drives a paged list screen. Each request type (initial load, refresh, load more) moves the page
 * counter, builds the subclass's request with page and limit parameters, and parses the reply into
 * the type argument I. Replies are merged into one shared list that the view's adapter reads. A
 * failed refresh or load more rolls the page back. Success stops the view's indicators, then
 * fillDataList picks the empty or content layout and decides whether load more stays on. Callbacks
 * do nothing once destroy has detached the view.
 */
package com.veltavio.base.mvp.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.constants.BaseConstants;
import com.veltavio.base.http.NetErrorInfo;
import com.veltavio.base.http.TQResponseInfo;
import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.model.ILoadListBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsListPresenter<I> implements IBaseListPresenter<I> {
    protected int mPage; //当前加载页数
    /**
     * Holds the page from before a refresh, so a failed refresh starting from page 3 puts mPage
     * back to 3 instead of 1.
     */
    private int mPageBeforeRefresh;
    /**
     * The one list the adapter reads: init and refresh clear it on success, and load more appends
     * to it.
     */
    protected List<Object> mData = new ArrayList<>();
    /**
     * Sent as the "limit" parameter on every request.
     */
    protected int mPageLimit = BaseConstants.PAGE_LIMIT_SIZE; //设置一页数据总量
    boolean showBarTransparent;//是否加载时显示透明BAR
    protected ILoadListView mBaseView;
    /**
     * When true, fillDataList skips new items already in mData.
     */
    boolean isNeedDistinct;

    protected int mLoadMoreSize = BaseConstants.PAGE_LOAD_MORE_SIZE;//新数据量不超过此值时禁止加载更多

    /**
     * The view is held until destroy, and each reply callback checks it first.
     */
    public AbsListPresenter(ILoadListView baseView) {
        mBaseView = baseView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * 初始化调用(默认请求第一页数据)
     */
    @Override
    public void initData() {
        // initData, refresh and loadMore differ only in the request type, which decides how the
        // page moves and how the reply is merged.
        this.getData(BaseConstants.RequestTypeCode.INIT);
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        this.getData(BaseConstants.RequestTypeCode.REFRESH);
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore() {
        this.getData(BaseConstants.RequestTypeCode.LOAD_MORE);
    }

    /**
     * 获取指定位置的数据
     */
    @Override
    public Object getPosition(int position) {
        // Throws IndexOutOfBoundsException for a position outside mData, as ArrayList.get does.
        return mData.get(position);
    }

    @Override
    public void setIsNeedDistinct(boolean isNeedDistinct) {
        this.isNeedDistinct = isNeedDistinct;
    }

    @Override
    public abstract BaseRequest getBaseRequest();


    /**
     * 获取适配器数据
     */
    @Override
    public List<Object> getList() {
        // Returns the same list object, not a copy, so a caller's edits affect later merges; call
        // checkData after such edits.
        return mData;
    }

    /**
     * view 解除绑定
     */
    @Override
    public void destroy() {
        // Replies that arrive after this see isViewAttached as false and are dropped without
        // touching the view.
        mBaseView = null;
    }

    @Override
    public void setLoadBar(boolean showBarTransparent) {
        this.showBarTransparent = showBarTransparent;
    }

    @Override
    public boolean isViewAttached() {
        return mBaseView != null;
    }

    /**
     * Moves mPage by request type before the parameters are written, so the request always carries
     * the page being fetched.
     */
    protected void setDataRequestParams(BaseRequest request, @BaseConstants.RequestType int type) {
        switch (type) {
            case BaseConstants.RequestTypeCode.INIT: {
                mPage = 1;
                // Only the initial load shows the full loading layout; refresh and load more rely
                // on the list's own indicators.
                mBaseView.showLoadingLayout(showBarTransparent);
                break;
            }
            case BaseConstants.RequestTypeCode.REFRESH: {
                mPageBeforeRefresh = mPage;
                mPage = 1;
                break;
            }
            case BaseConstants.RequestTypeCode.LOAD_MORE: {
                // Example: once pages 1 to 3 are loaded, this asks for page 4, and handleError
                // steps back to 3 if it fails.
                mPage++;
                break;
            }
        }
        request.params("page", String.valueOf(mPage));
        request.params("limit", String.valueOf(mPageLimit));
    }
    /**
     * 获数据
     *
     * @param requestType
     */
    public void getData(@BaseConstants.RequestType final int requestType) {
        BaseRequest baseRequest = getBaseRequest();
        // Must run before execute, because it sets mPage and the query parameters.
        setDataRequestParams(baseRequest, requestType);
        Type superclass = getClass().getGenericSuperclass();
        Type[] actualTypeArguments = ((ParameterizedType) superclass).getActualTypeArguments();
        baseRequest.execute(new GsonCallBack<I>(actualTypeArguments[0]) {
            @Override
            public void onSuccess(boolean isServiceSuccess, @Nullable I data, @NonNull IResponseInfo responseInfo) {
                if (isViewAttached())
                    handleData(data, requestType);
            }

            @Override
            public void onFailure(boolean isServiceErrorOrNetError, @NonNull IResponseInfo errorInfo) {
                if (isViewAttached()) {
                    // The cast lets the error path read the NetErrorInfo held by TQResponseInfo.
                    handleError(isServiceErrorOrNetError, (TQResponseInfo) errorInfo, requestType);
                }
            }
        });
    }


    /**
     * INIT and REFRESH clear mData before filling, so page 1 replaces the list; LOAD_MORE appends.
     * Each case first ends the matching indicator as successful.
     */
    protected void handleData(I data, @BaseConstants.RequestType int requestType) {
        switch (requestType) {
            case BaseConstants.RequestTypeCode.INIT: {
                mBaseView.setComplete();
                mData.clear();
                fullData(data, requestType);
                break;
            }
            case BaseConstants.RequestTypeCode.REFRESH: {
                mBaseView.finishRefresh(true);
                mData.clear();
                fullData(data, requestType);
                break;
            }
            case BaseConstants.RequestTypeCode.LOAD_MORE: {
                mBaseView.finishLoadMore(true);
                fullData(data, requestType);
                break;
            }
        }

    }

    @Override
    public void fullData(I data, @BaseConstants.RequestType int requestType) {
        List list = null;
        if (data instanceof ILoadListBean) {
            // Any data that is neither an ILoadListBean nor a List, null included, leaves list
            // null, which fillDataList treats as an empty reply.
            list = ((ILoadListBean) data).getList();
        } else if (data instanceof List) {
            list = (List) data;
        }
        fillDataList(list);
    }

    protected void handleError(boolean isServiceErrorOrNetError, @NonNull TQResponseInfo errorInfo, @BaseConstants.RequestType int requestType) {
        switch (requestType) {
            case BaseConstants.RequestTypeCode.INIT: {
                // The service-failure hook runs only when the flag is true, but the error layout
                // is shown in both cases.
                if (isServiceErrorOrNetError) {
                    handleServiceFailure(errorInfo);
                }
                handleErrorView(errorInfo);
                break;
            }
            case BaseConstants.RequestTypeCode.REFRESH: {
                // A failed refresh keeps the current list and its page, and stops the indicator.
                mPage = mPageBeforeRefresh;
                mBaseView.finishRefresh(false);
                break;
            }
            case BaseConstants.RequestTypeCode.LOAD_MORE: {
                //当前page即为当前数据所属的page，不可客观置page++，所以在此处对Error所产生的页面加载不++的功能,回调此方法
                mPage--;
                // With mPage already stepped back, this stops the indicator as failed; mData is
                // left unchanged.
                mBaseView.finishLoadMore(false);
                break;
            }
        }
    }

    /**
     * 数据填充
     *
     * @param newData
     */
    protected void fillDataList(List<?> newData) {
        // Shows the empty page only when nothing is shown and nothing arrived. An empty refresh
        // reply lands here because handleData cleared mData first.
        if (mData.isEmpty() && (newData == null || newData.isEmpty())) {
            //无激活态的加载更多view
            mBaseView.setLoadMore(false);
            mBaseView.showEmptyLayout();
        } else {
            mBaseView.showContentLayout();
            // An empty page after existing items keeps them on screen and turns load more off.
            if (newData == null || newData.isEmpty()) {
                mBaseView.setLoadMore(false);
            } else {
                if (isNeedDistinct) {
                    for (Object obj : newData) {
                        // contains compares with equals, so items without their own equals are
                        // skipped only when they are the same object.
                        if (mData.contains(obj)) {
                        } else {
                            mData.add(obj);
                        }
                    }
                } else {
                    mData.addAll(newData);
                }
                // Load more follows the size of this reply, not the size of the whole list.
                loadMoreEnable(newData);
            }
            mBaseView.notifyDataSetChanged();
        }
    }

    /**
     * 数据变更后重新检查数据内容再做判断
     */
    public void checkData() {
        // For changes to mData made outside a request, such as through getList; load-more state is
        // left as it is.
        if (mData.isEmpty()) {
            mBaseView.showEmptyLayout();
        } else {
            mBaseView.showContentLayout();
            mBaseView.notifyDataSetChanged();
        }
    }

    protected void handleErrorView(TQResponseInfo errorInfo) {
        NetErrorInfo netErrorInfo = errorInfo.getNetErrorInfo();//得到网络错误信息
        mBaseView.showErrorLayout(netErrorInfo.getStatusCode(), netErrorInfo.getErrorData());
    }

    /**
     * 新数据量超过mLoadMoreSize时开启加载更多
     */
    public void loadMoreEnable(List newData) {
        // Strictly greater than: if mLoadMoreSize were 10, a reply of 10 items turns load more off
        // and 11 keeps it on.
        mBaseView.setLoadMore(newData.size() > mLoadMoreSize);
    }


    //服务器返回异常时，对异常进行处理(此处进行提出，便于展示状态下异常的处理)
    protected void handleServiceFailure(IResponseInfo errorInfo) {

    }

}
