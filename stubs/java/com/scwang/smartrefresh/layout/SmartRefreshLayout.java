// Stand-in for SmartRefreshLayout 1.x (not served by any registry): a small working pull-down-to-refresh / pull-up-to-load layout around one content view.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected RefreshState mState = RefreshState.None;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = true;
    protected boolean mEnableHeaderTranslationContent = true;
    protected boolean mEnableLoadMoreWhenContentNotFull = true;
    protected boolean mNoMoreData;
    protected final int mHeaderHeight = DensityUtil.dp2px(60);
    private final int mTouchSlop;
    private float mDownY;
    private float mOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the header has a default creator here, while the library also offers a default
        // footer creator.
        if (mRefreshHeader == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
    }

    /** the first child that is neither the header nor the footer */
    protected View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mRefreshHeader == null || child != mRefreshHeader.getView())
                    && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null) removeView(mRefreshHeader.getView());
        mRefreshHeader = header;
        View view = header.getView();
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        view.setTranslationY(-mHeaderHeight);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mRefreshFooter != null) removeView(mRefreshFooter.getView());
        mRefreshFooter = footer;
        View view = footer.getView();
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The footer stays GONE until a load starts and is then shown over the content, while the
        // library keeps it below the content and reveals it as the content moves up.
        view.setVisibility(GONE);
        footer.setNoMoreData(mNoMoreData);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** Loads more by itself when a list content is scrolled to its end. */
    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // Adds a scroll listener only to the content present at call time, and only when that
        // content is a RecyclerView. Passing false removes no listener already added. The library
        // instead keeps a flag that it checks while scrolling.
        View content = getContentView();
        if (enabled && content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    if (dy > 0 && !view.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColors(int... colors) {
        if (mRefreshHeader != null) mRefreshHeader.setPrimaryColors(colors);
        if (mRefreshFooter != null) mRefreshFooter.setPrimaryColors(colors);
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) mRefreshFooter.setNoMoreData(noMoreData);
        return this;
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, old, state);
    }

    /**
     * Jumps straight to the offset with no animation, while the library animates the header and
     * content. The header slides from minus one header height up to 0. With a 60dp header, an
     * offset of 30dp puts it at -30dp, and from 60dp on it stays at 0.
     */
    private void moveTo(float offset) {
        mOffset = offset;
        View content = getContentView();
        if (content != null && (offset <= 0 || mEnableHeaderTranslationContent)) content.setTranslationY(offset);
        if (mRefreshHeader != null) mRefreshHeader.getView().setTranslationY(Math.min(0, offset - mHeaderHeight));
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) return false;
        startRefresh();
        return true;
    }

    private void startRefresh() {
        moveTo(mHeaderHeight);
        setState(RefreshState.Refreshing);
        if (mRefreshHeader != null) mRefreshHeader.onStartAnimator(this, mHeaderHeight, mHeaderHeight * 2);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    @Override
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mState != RefreshState.None) return false;
        startLoadMore();
        return true;
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setVisibility(VISIBLE);
            mRefreshFooter.onStartAnimator(this, mHeaderHeight, mHeaderHeight * 2);
        }
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState != RefreshState.Refreshing) {
            moveTo(0);
            return this;
        }
        setState(RefreshState.RefreshFinish);
        // The only wait is the delay the header's onFinish returns; the layout then snaps shut
        // rather than animating closed as the library does.
        int delay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, success);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveTo(0);
                setState(RefreshState.None);
            }
        }, Math.max(0, delay));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState != RefreshState.Loading) return this;
        setState(RefreshState.LoadFinish);
        if (mRefreshFooter != null) mRefreshFooter.onFinish(this, success);
        // Closes at once and ignores the delay returned by the footer's onFinish, while the
        // library waits for that delay.
        moveTo(0);
        setState(RefreshState.None);
        if (mRefreshFooter != null && !mNoMoreData) mRefreshFooter.getView().setVisibility(GONE);
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // There is no nested-scroll support here, so only this intercept check decides whether a
        // pull starts. The library also takes pulls through nested scrolling.
        if (mState != RefreshState.None) return false;
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mEnableRefresh && (content == null || !canScroll(content, -1))) {
                    return true;
                }
                if (dy < -mTouchSlop && mEnableLoadMore && !mNoMoreData && content != null
                        && !canScroll(content, 1)
                        && (mEnableLoadMoreWhenContentNotFull || canScroll(content, -1))) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** whether the content, or a view in it (a list or scroll view the content wraps), can still scroll that way */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (canScroll(((ViewGroup) view).getChildAt(i), direction)) return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return mState == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                if (mState != RefreshState.None && mState != RefreshState.PullDownToRefresh
                        && mState != RefreshState.ReleaseToRefresh && mState != RefreshState.PullUpToLoad
                        && mState != RefreshState.ReleaseToLoad) {
                    return false;
                }
                // The drag is halved and capped at two header heights going down, or one going up,
                // with no curve. For example, a 200px drag moves 100px. The library damps long
                // pulls along a curve.
                float dy = (ev.getY() - mDownY) / 2;
                if (dy > 0 && mEnableRefresh) {
                    moveTo(Math.min(dy, mHeaderHeight * 2));
                    setState(dy >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (dy < 0 && mEnableLoadMore && !mNoMoreData) {
                    moveTo(Math.max(dy, -mHeaderHeight));
                    setState(-dy >= mHeaderHeight / 2 ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // State is set directly, so the header and footer see None go to Refreshing (or
                // Loading), skipping the released states that the library passes through.
                if (mState == RefreshState.ReleaseToRefresh) {
                    mState = RefreshState.None;
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    mState = RefreshState.None;
                    moveTo(0);
                    startLoadMore();
                } else if (mState != RefreshState.Refreshing && mState != RefreshState.Loading) {
                    moveTo(0);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return false;
        }
    }
}
