/*
 * Vertical list of text tabs in a scroll view, built from a SlidingTabStripAdapter, with a
 * highlight block and a narrow left indicator bar drawn behind the selected tab. Setting the
 * adapter rebuilds one Button per title. A tab click notifies the OnTabClickListener only when the
 * tab changes, then calls setCurrentItem. That call restyles the tabs and animates scrollOffset
 * from the highlight's position to the new tab's top. When the animation ends, the view scrolls
 * just enough to show that tab.
 */
package com.evmeza.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class VerticalSlidingTabStrip extends ScrollView {

	private int height;
	private int width;
	private Context context;
	private LinearLayout tabContainer;
	private SlidingTabStripAdapter adapter;
	private int tabCount;
	/**
	 * Index of the selected tab; populateTabs resets it to 0.
	 */
	private int currentItem = 0;

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Nothing happens until an adapter with at least one tab is set; the check against
		// currentItem runs before clamping, so an out-of-range index, such as 7 with 5 tabs,
		// becomes 4 and still restyles and animates even if 4 was already current.
		if(adapter == null || this.adapter.getTabCount() <= 0) return;
		if (currentItem != index) {
			if (index < 0) {
				index = 0;
			} else if (index >= this.adapter.getTabCount()) {
				index = this.adapter.getTabCount() - 1;
			}

			currentItem = index;
			tabCount = this.adapter.getTabCount();

			// Bounded by both the adapter's count and the number of tab views, so a count that
			// changed since populateTabs can't index past the children.
			for (int i = 0; i < tabCount && i < tabContainer.getChildCount(); i++) {
				TextView tabView = (TextView) tabContainer.getChildAt(i);
				if (index == i) {
					tabView.setSelected(true);
					tabView.setTypeface(Typeface.DEFAULT_BOLD);
				} else {
					tabView.setSelected(false);
					tabView.setTypeface(null);
				}
			}
			animateToCurrentTab();
		}
	}

	/**
	 * tabHeight, indicatorWidth and tabInset start as dp values and are converted to pixels in
	 * initViews.
	 */
	private int tabHeight = 44;
	private int indicatorWidth = 3;
	private int indicatorColor = 0xffffcf4e;
	private int backgroundColor = 0xffffffff;

	private Paint indicatorPaint;
	private Paint backgroundPaint;
	/**
	 * Top edge, in content pixels, of the drawn highlight; animated between tab tops.
	 */
	private int scrollOffset;
	private OnTabClickListener tabClickListener;
	private float tabTextSize = 12;
	private int tabPadding = 20;
	private ColorStateList tabTextColors;
	/**
	 * Evaluated at field initialization from the dp values, (44 - 20) / 2 = 12 dp, before
	 * tabHeight is converted to pixels.
	 */
	private int tabInset = (tabHeight - tabPadding) / 2;
	private ValueAnimator scrollAnimator;

	public VerticalSlidingTabStrip(Context context) {
		this(context, null);
	}

	public VerticalSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerticalSlidingTabStrip(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.VERTICAL);
		// The LinearLayout is the scroll view's only child and holds one view per tab.
		addView(tabContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		initViews();
	}

	private void initViews() {
		setFillViewport(true);
		// Needed so onDraw runs and paints the highlight even though the view has no background.
		setWillNotDraw(false);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		tabTextColors = getResources().getColorStateList(R.color.btn_slidling_tab);
		tabHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabHeight, dm);
		indicatorWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, indicatorWidth, dm);
		tabInset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabInset, dm);

		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setColor(indicatorColor);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(backgroundColor);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The visible size is used for the highlight width and by scrollToCurrentTab to tell
		// whether the selected tab is out of view.
		this.width = w;
		this.height = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Drawn in content coordinates before the children, so the full-width block and the
		// indicatorWidth-wide bar at its left edge sit behind the selected tab's text and scroll
		// with it.
		canvas.drawRect(0, scrollOffset, width, scrollOffset + tabHeight, backgroundPaint);
		canvas.drawRect(0, scrollOffset, indicatorWidth, scrollOffset + tabHeight, indicatorPaint);
		
	}

	public interface OnTabClickListener {
		void onTabClick(View view, int position);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Clicks on the strip itself are refused with an exception; tab clicks are reported
		// through setOnTabClickListener.
		throw new RuntimeException(
				"Don't call setOnClickListener for VerticalSlidingTabStrip. You probably want setOnTabClickListener instead");
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.tabClickListener = listener;
	}

	public void setSlidingTabStripAdapter(SlidingTabStripAdapter adapter) {
		if (adapter != null) {
			this.adapter = adapter;

			populateTabs();
		} else {
			// A null adapter throws rather than clearing the tabs.
			throw new NullPointerException("SlidingTabStripAdapter is null");
		}
	}

	public void populateTabs() {
		tabContainer.removeAllViews();
		// Rebuilding tabs resets currentItem and the highlight to tab 0, which is marked as selected.
		if (scrollAnimator != null) {
			// A running animation is cancelled so its updates can't move the highlight away from
			// tab 0 after the reset.
			scrollAnimator.cancel();
		}
		currentItem = 0;
		scrollOffset = 0;
		invalidate();
		// The count is read once here; each tab gets the full width and tabHeight pixels.
		tabCount = adapter.getTabCount();

		View tabView;
		for (int i = 0; i < tabCount; i++) {
			tabView = createTabView(adapter.getTabTitle(i), i);
			if(i==0){
				((TextView)tabView).setSelected(true);
				((TextView) tabView).setTypeface(Typeface.DEFAULT_BOLD);
			}
			tabContainer.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight));
		}

		// scroll back to the top once after the next layout pass
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						scrollTo(0, 0);
					}
				});
	}

	private View createTabView(String title, final int index) {

		// The tab is a Button with its background removed, single-line text at tabTextSize sp, and
		// colors from a ColorStateList, so its color follows its view state, such as the selected
		// flag set by setCurrentItem.
		TextView tab = new Button(context);
		tab.setText(title);
		tab.setTextSize(tabTextSize);
		tab.setGravity(Gravity.CENTER);
		tab.setTextColor(tabTextColors);
		tab.setBackgroundDrawable(null);
		tab.setSingleLine();

		tab.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The listener hears only about a tab other than the current one; setCurrentItem
				// runs either way and itself ignores the current index.
				if (currentItem != index && tabClickListener != null) {
					tabClickListener.onTabClick(v, index);
				}
				setCurrentItem(index);
			}
		});

		return tab;
	}

	private void animateToCurrentTab() {
		// One animator is built and reused, and later calls only replace its start and end values;
		// starting from scrollOffset lets an interrupted move continue from the highlight's
		// position, so going from tab 1 to tab 3 with 132px tabs animates 132 to 396 over 200 ms.
		if (scrollAnimator == null) {
			scrollAnimator = ValueAnimator.ofInt(scrollOffset, currentItem * tabHeight);
			scrollAnimator.setDuration(200);
			scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator va) {
					scrollOffset = (Integer) va.getAnimatedValue();
					invalidate();
				}
			});
			scrollAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					scrollToCurrentTab();
				}
			});
		} else {
			scrollAnimator.setIntValues(scrollOffset, currentItem * tabHeight);
		}
		scrollAnimator.start();
	}

	/**
	 * If the tab's bottom is below the visible bottom it scrolls down by the overlap, so bottom
	 * 600 with scrollY 0 and height 500 scrolls by 100; if its top is above the visible top it
	 * scrolls to that top; any exception, such as from a missing tab view, is printed instead of
	 * thrown.
	 */
	private void scrollToCurrentTab() {
		try {
			int scrollY = getScrollY();
			View tab = tabContainer.getChildAt(currentItem);
			int tabBottom = tab.getBottom();
			if (tabBottom > height + scrollY) {
				scrollBy(0, tabBottom - (scrollY + height));
			} else if (tab.getTop() < scrollY) {
				scrollTo(0, tab.getTop());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
