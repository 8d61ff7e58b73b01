/*
 * A notification base layout that makes its content only when data first arrives, by inflating a
 * full-size ViewStub. Each setData call makes the content if needed, shows the layout, and
 * restarts a 30-second timer that hides it again. While the layout is up, an optional companion
 * view is hidden, and it is shown again after the timer's hide if its tag held a non-empty string.
 * When scenery is enabled, an extra image view is shown alongside and its image is reloaded only
 * when the resolved source changes. A click opens the stored route, and detaching cancels pending
 * posts and releases inflated content.
 */
package com.veltavio.zenraren.live.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.live4chat.color.LiveViewHelper;
import com.veltavio.zenraren.common.utils.ActionRouter;

/**
 * 通知基类
 */
@Instrumented
public abstract class LiveRankBaseLayout<T> extends FrameLayout implements View.OnClickListener {
    /**
     * Serves as the "content made" flag: while the stub still has a parent nothing is inflated,
     * and inflating removes it; isActive, setHidden, setData and onDetachedFromWindow all test
     * this.
     */
    private ViewStub viewStub;
    private VisibleListener visibleListener;
    private OffsetGuardListener offsetGuardListener;
    /**
     * Route opened on click; null or empty means a click does nothing.
     */
    private String relaction;
    private View hideView;
    private Handler handler;
    /**
     * Fixed at setHideView time: true only when the view is non-null and its tag is a non-empty
     * string, so later tag changes are not seen.
     */
    private boolean restoreHideView;

    /* 是否全屏 */
    private boolean fullScreen = false;

    /* 场景视图是否可见 */
    private boolean sceneryViewVisible = false;

    /* 场景是否开启 */
    private boolean sceneryEnabled = false;

    /**
     * Built once and reused so that removeCallbacks can cancel the earlier posting before each new
     * one.
     */
    private Runnable hideTask;

    /**
     * Stays null unless scenery was enabled before setSceneryView, so enableScenery must come
     * first.
     */
    private BaseDraweeView sceneryView;

    public LiveRankBaseLayout(Context context) {
        this(context, null);
    }

    public LiveRankBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRankBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Bound to the looper of the thread that builds the view, so the auto-hide runs there.
        handler = new Handler();
        viewStub = new ViewStub(getContext());
        // The stub fills the layout, so content inflated in its place also gets MATCH_PARENT.
        addView(viewStub, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for XML inflation, so a layout built in code never gets this
        // click listener.
        if (isClickEnabled()) {
            setOnClickListener(this);
        }
    }

    protected boolean isClickEnabled() {
        return true;
    }

    /**
     * 是否可以关闭
     */
    public boolean isDismissable() {
        return false;
    }

    /**
     * Offset in the units the offset-guard listener expects, passed with every notifyOffsetGuard
     * call.
     */
    public int getNeedGuardOffsetY() {
        return 60;
    }

    protected void setContentView(int layoutId) {
        // Inflating detaches the stub, so only the first call takes effect and later calls are
        // ignored.
        if (viewStub.getParent() != null) {
            viewStub.setLayoutResource(layoutId);
            viewStub.inflate();
        }
    }

    public void setRelaction(String relaction) {
        this.relaction = relaction;
    }

    public LiveRankBaseLayout getView() {
        return this;
    }

    public void setHideView(View view) {
        this.hideView = view;
        // The tag is cast to String, so the tag is expected to be null or a String.
        restoreHideView = this.hideView != null && this.hideView.getTag() != null
                && !StringUtils.isEmpty((String) this.hideView.getTag());
    }

    public void hide() {
        // Only a real transition from visible fires the listener and onDismiss, so repeated hide
        // calls are harmless. The scenery view is hidden either way.
        if (getVisibility() == View.VISIBLE) {
            LiveViewHelper.hideView(getContext(), this);
            if (visibleListener != null) {
                visibleListener.onVisibleChanged(false);
            }
            onDismiss();
        }
        hideSceneryView();
    }

    /** Called when the layout was hidden. */
    public void onDismiss() {
    }

    /** Whether new data shows the layout and hides it again after a while. */
    protected boolean isAutoShow() {
        return true;
    }

    /** The game of this layout runs: its content is made and it is on screen. */
    public boolean isActive() {
        return viewStub.getParent() == null && getVisibility() == View.VISIBLE;
    }

    /** Whether the layout may take the whole screen when the room is slid away. */
    public boolean canFullScreen() {
        return false;
    }

    public boolean hasSceneryView() {
        return sceneryView != null && isSceneryEnabled();
    }

    /** Whether the room's status strip makes way when the layout asks (notifyOffsetGuard). */
    public boolean isOffsetGuard() {
        return true;
    }

    /** Hides the running layout for a while (as during a video call) or shows it again. */
    public void setHidden(boolean hidden) {
        // Before the content is made this does nothing, so an early setHidden(false) cannot show
        // an empty layout.
        if (viewStub.getParent() == null) {
            setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Stops the pending auto-hide, as when a new round starts. */
    public void reset() {
        // Only the auto-hide is removed; the layout stays in its current visibility.
        if (handler != null && hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    /** Releases what the content holds (timers, animators). */
    public void release() {
    }

    public void cancelAnimations() {
    }

    /** Makes the content; by default through initView. */
    public void inflateContent() {
        initView();
    }

    /** Makes the content; by default through initContentView. */
    public void initView() {
        initContentView();
    }

    public void initContentView() {
    }

    /**
     * Null data is ignored entirely. Otherwise it makes the content on first use, runs the
     * show/auto-hide cycle, then refreshes the scenery image, comparing against the view's tag to
     * avoid reloading.
     */
    public void setData(T data) {
        if (data == null) {
            return;
        }
        if (viewStub.getParent() != null) {
            inflateContent();
        }
        if (isAutoShow()) {
            scheduleAutoHide();
        }

        if (isSceneryEnabled() && sceneryView != null) {
            showSceneryView();
            Object imgUrl = resolveSceneryImage(data);
            // Both sides are compared as text, so an Integer 5 and the String "5" count as equal.
            // A null source matches a null tag only through the first test, so it reloads every
            // time.
            if (sceneryView.getTag() == null || (sceneryView.getTag() != null && !TextUtils.equals(String.valueOf(sceneryView.getTag()), String.valueOf(imgUrl)))) {
                Loger.i("LiveRankBaseLayout", "setData: set scenery img");
                // A null source clears the background. An Integer is treated as a resource id and
                // a String as an image URL; other types still replace the tag without loading
                // anything.
                if (imgUrl == null) {
                    sceneryView.setBackgroundResource(0);
                } else if (imgUrl instanceof Integer) {
                    sceneryView.setBackgroundResource((Integer) imgUrl);
                } else if (imgUrl instanceof String) {
                    sceneryView.setImageFromUrl((String) imgUrl);
                }
                sceneryView.setTag(imgUrl);
            }
        }
    }

    /**
     * Each call restarts the 30-second window. For example, data at 0 s and again at 20 s hides
     * the layout at 50 s, not at 30 s.
     */
    private void scheduleAutoHide() {
        if (hideView != null && hideView.getVisibility() == View.VISIBLE) {
            hideView.setVisibility(View.INVISIBLE);
        }
        showIfHidden();
        if (hideTask == null) {
            hideTask = new Runnable() {
                @Override
                public void run() {
                    hide();
                    // restoreHideView can only be true when hideView was non-null at setHideView,
                    // so the view is shown again after hide() has run.
                    if (restoreHideView) {
                        hideView.setVisibility(View.VISIBLE);
                    }
                }
            };
        }
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 30 * 1000);
    }

    private void showIfHidden() {
        // Mirrors hide(): the listener and onShow fire only on an actual change from not visible.
        if (getVisibility() != View.VISIBLE) {
            LiveViewHelper.showView(getContext(), this);
            if (visibleListener != null) {
                visibleListener.onVisibleChanged(true);
            }
            onShow();
        }
    }

    protected void onShow() {
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        openRelaction();
    }

    public void openRelaction() {
        // Null and empty routes are skipped by the same check.
        if (!StringUtils.isEmpty(relaction)) {
            ActionRouter.navigate(relaction);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Cancels the auto-hide and anything else posted through getHandler. The visible
            // listener is dropped, but the offset-guard listener is kept.
            handler.removeCallbacksAndMessages(null);
        }
        if (viewStub.getParent() == null) {
            releaseContent();
        }
        visibleListener = null;
    }

    /** Releases the content; by default through release. */
    public void releaseContent() {
        cancelAnimations();
        release();
    }

    @Override
    public Handler getHandler() {
        // Overrides View.getHandler so callers get this layout's own handler, creating one if
        // needed, rather than the window's.
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    protected void animateProgress(ProgressBar progressBar, int progress) {
        // Only the upper end is clamped. An ObjectAnimator on the "Progress" property calls
        // setProgress from the current value to the target over 300 ms.
        if (progress >= 100) {
            progress = 100;
        }
        ObjectAnimator progressAnim = ObjectAnimator
                .ofInt(progressBar, "Progress", progressBar.getProgress(), progress)
                .setDuration(300);
        progressAnim.start();
    }

    /**
     * 加载场景缩略图
     * 根据tag避免重复加载
     *
     * @return true - 加载场景缩略图， false - 场景缩略图已加载
     */
    /** Plays an animated drawable resource in the view. */
    public static void loadGif(BaseDraweeView view, int resId) {
        if (view == null) {
            return;
        }
        // Builds a Fresco controller for the resource URI with auto-play, so animated resources
        // start on their own.
        view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(com.facebook.common.util.UriUtil.getUriForResourceId(resId))
                .setAutoPlayAnimations(true)
                .build());
    }

    public static boolean setSceneryImage(BaseDraweeView view, String url) {
        // Returns false when the tag's text already equals the URL. The tag is written only after
        // a load, so the next call with the same URL skips it.
        if (view.getTag() != null && TextUtils.equals(String.valueOf(view.getTag()), url)) {
            return false;
        } else {
            view.setImageFromUrl(url);
            view.setTag(url);
        }

        return true;
    }

    /**
     * 加载场景缩略图
     * 根据tag避免重复加载
     *
     * @return true - 加载场景缩略图， false - 场景缩略图已加载
     */
    public static boolean setSceneryResource(BaseDraweeView view, int resId) {
        // Casts the tag to Integer, so the tag is expected to be null or an id set by this method.
        if (view.getTag() != null && ((Integer) view.getTag()) == resId) {
            return false;
        } else {
            view.setImageFromResource(resId);
            view.setTag(resId);
        }

        return true;
    }

    /**
     * 设置场景视图
     */
    public void setSceneryView(BaseDraweeView sceneryView) {
        // Ignored while scenery is disabled, which leaves hasSceneryView false.
        if (isSceneryEnabled()) {
            this.sceneryView = sceneryView;
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isSceneryViewVisible() {
        return sceneryViewVisible;
    }

    public void setSceneryViewVisible(boolean sceneryViewVisible) {
        this.sceneryViewVisible = sceneryViewVisible;
    }

    /**
     * 开启场景支持
     */
    public void enableScenery() {
        this.sceneryEnabled = true;
    }

    /**
     * 是否支持显示场景
     */
    public boolean isSceneryEnabled() {
        return sceneryEnabled;
    }

    public boolean isShowing() {
        // Only VISIBLE counts; INVISIBLE from setHidden counts as not showing.
        if (getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * 获取缩略图链接地址
     */
    public Object resolveSceneryImage(T data) {
        // Subclasses return null, an Integer resource id or a String URL; setData handles each
        // case differently.
        return null;
    }

    public void showSceneryView() {
        if (sceneryView != null && sceneryView.getVisibility() != VISIBLE) {
            // In full-screen mode the view is left as it is but is still marked visible in
            // sceneryViewVisible.
            if (!isFullScreen()) {
                LiveViewHelper.showView(getContext(), sceneryView);
            }
            setSceneryViewVisible(true);
        }
    }

    public void hideSceneryView() {
        if (sceneryView != null && sceneryView.getVisibility() == VISIBLE) {
            LiveViewHelper.hideView(getContext(), sceneryView);
            setSceneryViewVisible(false);
        }
    }

    public void setOnLiveRankVisibleListener(VisibleListener listener) {
        this.visibleListener = listener;
    }

    protected void notifyOffsetGuard(boolean enable) {
        // Sends getNeedGuardOffsetY with the flag; with no listener set, the request is dropped.
        if (offsetGuardListener != null) {
            offsetGuardListener.onOffsetGuard(enable, getNeedGuardOffsetY());
        }
    }

    public void setOnLiveRankOffsetGuardListener(OffsetGuardListener listener) {
        this.offsetGuardListener = listener;
    }

    public interface VisibleListener {
        void onVisibleChanged(boolean isVisible);
    }

    public interface OffsetGuardListener {
        void onOffsetGuard(boolean enable, int offsetY);
    }
}
