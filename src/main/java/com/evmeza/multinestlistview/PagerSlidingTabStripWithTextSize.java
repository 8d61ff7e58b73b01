/*
 * Builds one centred, single-line TextView tab per page of a ViewPager's adapter inside a
 * horizontal LinearLayout, then paints an underline, a sliding indicator and dividers beneath
 * them. setViewPager must run first: it registers the page listener and calls
 * notifyDataSetChanged, which rebuilds and styles the tabs. While the pager scrolls, the listener
 * stores the page and fraction that onDraw uses to slide the indicator, and it scrolls the strip
 * so the tab stays centred; on selection it recolours the titles. Style setters either repaint or
 * restyle every tab, and setShouldExpand rebuilds them, since a tab's width rule is fixed when it
 * is added.
 */
package com.evmeza.multinestlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for the pages of a ViewPager: one title per page (with an icon where the adapter gives one), the selected
 * one in its own colour above an indicator line; a tap selects the page.
 */
public class PagerSlidingTabStripWithTextSize extends HorizontalScrollView {

    /** An adapter that shows an icon beside some titles (0: none). */
    public interface IconTabProvider {
        int getTabIcon(int position);
    }

    public interface OnTabClickListener {
        /**
         * Called after the tapped tab has already asked the pager to show its page.
         */
        void onTabClick(int position, View view);
    }

    /**
     * The only child of this scroll view; it holds the tabs in page order, so a child's index
     * equals its page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private ViewPager pager;
    private OnTabClickListener tabClickListener;
    /**
     * The page the indicator starts from during a scroll; together with currentPositionOffset (0
     * to 1, the fraction of the way to the next page) it places the indicator in onDraw.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * The page whose title uses selectedTextColor; it changes only on selection or rebuild, not
     * while dragging.
     */
    private int selectedPosition;

    private boolean shouldExpand;
    private int indicatorColor = 0xFFFF5A5F;
    private int indicatorHeight;
    private int indicatorPadding;
    private float lineIndicatorRadius;
    private int underlineColor = 0x1A000000;
    private int underlineHeight;
    private int dividerColor = 0x1A000000;
    private int dividerPadding;
    private int lineBottomPadding;
    private int tabPaddingLeftRight;
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private int selectedTextColor = 0xFF333333;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private int tabBackgroundResId;

    public PagerSlidingTabStripWithTextSize(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripWithTextSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width, which expanded tabs need so their
        // equal weights fill it.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless told otherwise, and the underline, indicator and
        // dividers are all painted there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Defaults are dp times density: at density 2 the indicator is 6 px, the underline 2 px,
        // the divider inset 24 px and the side padding 48 px.
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (1 * density);
        dividerPadding = (int) (12 * density);
        tabPaddingLeftRight = (int) (24 * density);
        // Converted once from 14 sp so the user's font scale counts; updateTabStyles applies it as
        // raw pixels, so it is not scaled twice.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first keeps the listener from being registered twice when the same pager is set
        // again.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from the adapter; call it after the page count or titles change. A pager
     * must already be set.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, pager.getAdapter().getPageTitle(i));
        }
        currentPosition = selectedPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        // Icons go to the right of the title; an icon id of 0 means none for that tab.
        if (pager.getAdapter() instanceof IconTabProvider) {
            int icon = ((IconTabProvider) pager.getAdapter()).getTabIcon(position);
            if (icon != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), icon), null);
            }
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each tab selects its own page; the pager's
                // selection then reaches onPageSelected, which recolours the titles.
                pager.setCurrentItem(position);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position, v);
                }
            }
        });
        // Expanded tabs get zero width and weight 1, so the row splits evenly; otherwise each tab
        // is as wide as its title plus padding.
        LinearLayout.LayoutParams lp = shouldExpand
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, lp);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            if (tabBackgroundResId != 0) tab.setBackgroundResource(tabBackgroundResId);
            // lineBottomPadding lifts the title off the bottom edge, where the indicator is drawn.
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, lineBottomPadding);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : tabTextColor);
        }
        invalidate();
    }

    /**
     * Scrolls so the tab, shifted by offset pixels, sits in the middle. For example, in a 400 px
     * strip a 100 px tab at left 500 with offset 0 scrolls to 350, which puts the tab at 150 to
     * 250 on screen. Positions with no tab are ignored.
     */
    private void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child != null) {
            smoothScrollTo(child.getLeft() + offset - (getWidth() - child.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to paint before tabs exist, and the layout editor has no pager.
        if (isInEditMode() || tabsContainer.getChildCount() == 0) return;
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Mid-scroll, the indicator's edges are blended between this tab and the next. At offset
        // 0.25, moving from 0..100 towards 100..300, it spans 25..150. The last tab has no next
        // tab, so the indicator stays put there.
        if (currentPositionOffset > 0f && next != null) {
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        // indicatorPadding shortens the indicator at both ends; the indicator sits on the bottom
        // edge, over the underline.
        indicatorRect.set(left + indicatorPadding, height - indicatorHeight, right - indicatorPadding, height);
        canvas.drawRoundRect(indicatorRect, lineIndicatorRadius, lineIndicatorRadius, paint);

        paint.setColor(dividerColor);
        // Draws a divider at the right edge of every tab except the last, inset from top and
        // bottom by dividerPadding.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
        }
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 to 1 towards page position + 1. The strip scroll follows
            // the same fraction of this tab's width, and the repaint moves the indicator.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
        }
    };

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public void setTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Layout params are fixed per tab, so existing tabs are rebuilt; before a pager is set,
        // the value just waits for one.
        if (pager != null) notifyDataSetChanged();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setIndicatorPadding(int px) {
        indicatorPadding = px;
        invalidate();
    }

    public void setLineIndicatorRadius(float radius) {
        lineIndicatorRadius = radius;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerPadding(int px) {
        dividerPadding = px;
        invalidate();
    }

    /** Room under each title, above the indicator. */
    public void setLineBottomPadding(int px) {
        lineBottomPadding = px;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int px) {
        // Padding, text and background live on each tab, so these setters restyle every tab rather
        // than only repainting.
        tabPaddingLeftRight = px;
        updateTabStyles();
    }

    /** Text size in pixels. */
    public void setTextSize(int px) {
        tabTextSize = px;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        tabTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }
}
