/*
 * Empty-state panel for a live room that stays hidden and waits to inflate its layout until first
 * shown. A ViewStub holds the place; inflateStub makes the panel visible and, on first use only,
 * inflates the stub and looks up the icon and text views. show uses the icon and text set through
 * the Builder, while showWithRes takes them on each call.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.R;

/**
 * 直播间通用empty
 */
public class LiveEmptyView extends LinearLayout {

    private ViewStub viewStub;
    private BaseDraweeView imageView;
    private TextView textView;
    private int emptyIconRes;
    private int emptyTextRes;
    private String emptyText;

    /**
     * The Builder values are read after this(...) has already set up the stub, so they only matter
     * once show is called.
     */
    public LiveEmptyView(Builder builder) {
        this(builder.context);
        this.emptyIconRes = builder.emptyIconRes;
        this.emptyTextRes = builder.emptyTextRes;
        this.emptyText = builder.emptyText;
    }

    public LiveEmptyView(Context context) {
        this(context, null);
    }

    public LiveEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewStub();
    }

    private void initViewStub() {
        setOrientation(LinearLayout.VERTICAL);
        // Hidden at creation; only show, showWithRes and showEmpty make it visible.
        setVisibility(GONE);
        viewStub = new ViewStub(getContext());
        viewStub.setLayoutResource(R.layout.live_empty_view);
        addView(viewStub, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void inflateStub() {
        setVisibility(VISIBLE);
        // After inflating, the stub removes itself from its parent, so a null parent means the
        // image and text views have already been found.
        if (viewStub.getParent() != null) {
            viewStub.inflate();
            imageView = (BaseDraweeView) findViewById(R.id.emptyIconIv);
            textView = (TextView) findViewById(R.id.emptyTextTv);
        }
    }

    public void showEmpty(int iconRes, int textRes) {
        showWithRes(iconRes, textRes);
    }

    public void showWithRes(int iconRes, int textRes) {
        inflateStub();
        // Relies on inflateStub having found imageView, so the ids must exist in the inflated
        // layout.
        imageView.setImageFromResource(iconRes);
        textView.setText(textRes);
    }

    public LiveEmptyView show() {
        inflateStub();
        imageView.setImageFromResource(emptyIconRes);
        // A non-empty string takes precedence over a text resource.
        if (!StringUtils.isEmpty(emptyText)) {
            textView.setText(emptyText);
        } else if (emptyTextRes != 0) {
            // Only a set text resource is applied; 0 is not a resource TextView can resolve.
            textView.setText(emptyTextRes);
        }
        return this;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public static class Builder {
        private Context context;
        private int emptyIconRes;
        private int emptyTextRes;
        private String emptyText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setEmptyIcon(int emptyIconRes) {
            this.emptyIconRes = emptyIconRes;
            return this;
        }

        /**
         * setIcon and setText are aliases for setEmptyIcon and setEmptyTextRes.
         */
        public Builder setIcon(int emptyIconRes) {
            return setEmptyIcon(emptyIconRes);
        }

        public Builder setText(int emptyTextRes) {
            return setEmptyTextRes(emptyTextRes);
        }

        public Builder setEmptyTextRes(int emptyTextRes) {
            this.emptyTextRes = emptyTextRes;
            return this;
        }

        public LiveEmptyView build() {
            return new LiveEmptyView(this);
        }
    }

}
