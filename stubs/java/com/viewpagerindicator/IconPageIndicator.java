// Stand-in for ViewPagerIndicator (com.viewpagerindicator, not served by any registry): one icon per page of a ViewPager, the current one selected.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IconPageIndicator extends LinearLayout {
    private ViewPager viewPager;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (!(adapter instanceof IconPagerAdapter)) {
            return;
        }
        IconPagerAdapter icons = (IconPagerAdapter) adapter;
        for (int i = 0; i < icons.getCount(); i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(icons.getIconResId(i));
            addView(icon);
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            // Unselected icons are also dimmed here; the library only sets the selected state and
            // leaves the look to the icon drawables.
            getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
