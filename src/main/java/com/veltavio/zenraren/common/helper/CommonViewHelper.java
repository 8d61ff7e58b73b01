/*
 * Attaches a CommonView overlay either to an activity's content frame or to a given ViewGroup, and
 * switches it between loading, empty and error states. A Builder collects the host and the
 * per-state settings. build calls create, which constructs the helper, adds the CommonView to the
 * host straight away and stores it. apply then shows the state chosen by the view mode and passes
 * in the settings for that state. remove detaches the view from the same host it was added to. If
 * no host was given, no view exists, apply returns null and the margin calls do nothing.
 */
package com.veltavio.zenraren.common.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.interfaces.ErrorViewListener;
import com.veltavio.zenraren.common.http.NetErrorInfo;
import com.veltavio.zenraren.common.widget.CommonView;

/**
 * Instances come from Builder.build or create; calling the constructor alone leaves commonView
 * null until setCommonView is called.
 */
public class CommonViewHelper {
    private CommonView commonView;
    /**
     * Overwritten by the constructor with the builder's mode when setViewMode was called with a
     * non-null mode.
     */
    private ViewModeType viewMode = ViewModeType.LoadView;
    /**
     * statusCode and errorData are read only in ErrorView mode, and only to build a NetErrorInfo
     * when no errorInfo was supplied.
     */
    private int statusCode;
    private String errorData;
    private ErrorViewListener errorViewListener;
    private NetErrorInfo errorInfo;
    private ViewGroup container;
    private Activity activity;
    /**
     * Chooses the loading view's background in apply: the transparent color when true, bg1
     * otherwise.
     */
    private boolean transparentBackground;
    private int emptyImageRes;
    private String emptyTitle;
    private String emptyMessage;
    private String emptyButtonText;
    private View.OnClickListener emptyClickListener;
    /**
     * The four empty-state margins are applied together, and only when emptyMarginTop is above
     * zero.
     */
    private int emptyMarginTop;
    private int emptyMarginLeft;
    private int emptyMarginRight;
    private int emptyMarginBottom;

    public enum ViewModeType {
        /**
         * 载入模式
         */
        LoadView,
        /**
         * 空数据模式
         */
        EmptyView,
        /**
         * 错误模式
         */
        ErrorView;
    }

    /**
     * Only copies the builder's fields; attaching the view is left to create, so this constructor
     * adds nothing to the screen.
     */
    public CommonViewHelper(Builder builder) {
        this.statusCode = builder.statusCode;
        this.errorData = builder.errorData;
        this.errorViewListener = builder.errorViewListener;
        this.errorInfo = builder.errorInfo;
        this.viewMode = builder.viewMode != null ? builder.viewMode : this.viewMode;
        this.container = builder.container;
        this.activity = builder.activity;
        this.transparentBackground = builder.transparentBackground;

        this.emptyImageRes = builder.emptyImageRes;
        this.emptyTitle = builder.emptyTitle;
        this.emptyMessage = builder.emptyMessage;
        this.emptyButtonText = builder.emptyButtonText;
        this.emptyClickListener = builder.emptyClickListener;

        this.emptyMarginTop = builder.emptyMarginTop;
        this.emptyMarginLeft = builder.emptyMarginLeft;
        this.emptyMarginRight = builder.emptyMarginRight;
        this.emptyMarginBottom = builder.emptyMarginBottom;
    }

    public static class Builder {
        private int statusCode;
        private String errorData;
        private ErrorViewListener errorViewListener;
        private NetErrorInfo errorInfo;
        private ViewModeType viewMode;
        private boolean transparentBackground;
        private int emptyImageRes;
        private String emptyTitle;
        private String emptyMessage;
        private String emptyButtonText;
        private View.OnClickListener emptyClickListener;
        private int emptyMarginLeft;
        private int emptyMarginTop;
        private int emptyMarginRight;
        private int emptyMarginBottom;
        private Activity activity;
        private ViewGroup container;

        /**
         * An activity host puts the view over the whole content frame; create checks the activity
         * before the container.
         */
        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * A container host fills the given ViewGroup instead, with no top offset.
         */
        public Builder(ViewGroup container) {
            this.container = container;
        }

        public Builder setEmptyImage(int imageRes) {
            this.emptyImageRes = imageRes;
            return this;
        }

        public Builder setEmptyTitle(String title) {
            this.emptyTitle = title;
            return this;
        }

        public Builder setEmptyMessage(String message) {
            this.emptyMessage = message;
            return this;
        }

        public Builder setEmptyButtonText(String buttonText) {
            this.emptyButtonText = buttonText;
            return this;
        }

        public Builder setEmptyClickListener(View.OnClickListener clickListener) {
            this.emptyClickListener = clickListener;
            return this;
        }

        public Builder setErrorInfo(NetErrorInfo errorInfo) {
            this.errorInfo = errorInfo;
            return this;
        }

        public Builder setErrorViewListener(ErrorViewListener listener) {
            this.errorViewListener = listener;
            return this;
        }

        public Builder setViewMode(ViewModeType viewMode) {
            this.viewMode = viewMode;
            return this;
        }

        /**
         * Building attaches the CommonView at once, before any apply call, so the overlay is in
         * the hierarchy from this point on.
         */
        public CommonViewHelper build() {
            return CommonViewHelper.create(this);
        }
    }

    /**
     * With an activity, the view is added over android.R.id.content and pushed down 44dp. With a
     * container, it fills that container. With neither, cv stays null and the helper has no view.
     */
    public static CommonViewHelper create(Builder builder) {
        CommonViewHelper commonViewHelper = new CommonViewHelper(builder);
        CommonView cv = null;
        if (builder.activity != null) {
            cv = addCommonViewToActivity(builder.activity);
            // The 44dp top margin is converted to pixels; at a density of 3 that is about 132 px.
            // The top strip of the content stays uncovered.
            cv.setMargins(0, ConvertUtils.dp2px(44), 0, 0);
        } else if (builder.container != null) {
            cv = addCommonView(builder.container, null);
        }
        commonViewHelper.setCommonView(cv);
        return commonViewHelper;
    }

    public void setCommonView(CommonView commonView) {
        this.commonView = commonView;
    }

    /**
     * Same as setPadding. Both set margins on the CommonView, not padding, and both return this
     * for chaining.
     */
    public CommonViewHelper setContentMargins(int left, int top, int right, int bottom) {
        return setPadding(left, top, right, bottom);
    }

    public CommonViewHelper setPadding(int left, int top, int right, int bottom) {
        if (commonView != null) {
            commonView.setMargins(left, top, right, bottom);
        }
        return this;
    }

    /**
     * Returns null rather than this when no view is attached, so chained calls must check the
     * result.
     */
    public CommonViewHelper apply() {
        if (commonView == null) {
            return null;
        }

        // viewMode cannot be null here because the constructor falls back to LoadView, so exactly
        // one case runs.
        switch (viewMode) {
        case LoadView:
            // showLoading runs first, and the load view is null-checked before its background is
            // set.
            commonView.showLoading();
            if (commonView != null && commonView.getLoadView() != null) {
                commonView.getLoadView()
                        .setBackgroundResource(transparentBackground ? R.color.transparent : R.color.bg1);
            }
            break;

        case EmptyView:
            commonView.showEmpty();
            // Content is configured after showEmpty switches the view to the empty state.
            commonView.configureEmpty(emptyImageRes, emptyTitle, emptyMessage, emptyButtonText, emptyClickListener);
            // Margins depend on the top value alone: top 0 with left 16 leaves the margins
            // unchanged, while top 8 applies all four values.
            if (emptyMarginTop > 0) {
                commonView.setEmptyMargins(emptyMarginLeft, emptyMarginTop, emptyMarginRight, emptyMarginBottom);
            }
            break;

        case ErrorView:
            commonView.showError();
            // The built NetErrorInfo is kept in the field, so later apply calls reuse it and do
            // not read statusCode or errorData again.
            if (errorInfo == null) {
                errorInfo = new NetErrorInfo();
                errorInfo.setStatusCode(statusCode);
                errorInfo.setErrorData(errorData);
            }
            commonView.setErrorInfo(errorInfo);
            commonView.setErrorViewListener(errorViewListener);
            break;

        default:
            break;
        }
        return this;
    }

    /**
     * A null layoutParams means MATCH_PARENT in both directions. A null container returns null and
     * adds nothing.
     */
    public static CommonView addCommonView(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        if (container == null) {
            return null;
        }
        CommonView cv = new CommonView(container.getContext());
        if (layoutParams == null) {
            ViewGroup.LayoutParams lpm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(cv, lpm);
        } else {
            container.addView(cv, layoutParams);
        }
        return cv;
    }

    public static void removeCommonView(ViewGroup container, View commonView) {
        if (container == null || commonView == null) {
            return;
        }
        container.removeView(commonView);
    }

    public static CommonView addCommonViewToActivity(Activity activity) {
        if (activity == null) {
            return null;
        }
        // The CommonView is added as the last child of the content frame, so it is drawn above the
        // activity's own content.
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        CommonView cv = new CommonView(activity);
        FrameLayout.LayoutParams lpm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        cv.setLayoutParams(lpm);
        parent.addView(cv);
        return cv;
    }

    public static void removeCommonViewFromActivity(Activity activity, View commonView) {
        if (activity == null || commonView == null) {
            return;
        }
        // Looks up the same content frame that addCommonViewToActivity used, so the view is
        // removed from the parent it was added to.
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        parent.removeView(commonView);
    }

    /**
     * Follows the same host choice as create, activity first, so the removal matches where the
     * view was attached. A null commonView is passed through to the static helpers, which then
     * return without doing anything.
     */
    public void remove() {
        if (activity != null) {
            removeCommonViewFromActivity(activity, commonView);
        } else if (container != null) {
            removeCommonView(container, commonView);
        }
    }
}
