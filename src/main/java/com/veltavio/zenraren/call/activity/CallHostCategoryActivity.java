/*
 * Shows one tab page per CallerGroupInfo in mGroupList. Each page is a CallerCategoryFragment
 * built from that group's id, and each tab is titled with the group's name. onCreate injects the
 * extras, binds views, and builds the pager only when the list has items; otherwise the screen
 * closes at once. The inner adapter reads mGroupList on every call, so the list must keep its size
 * while the pager is shown.
 */
package com.veltavio.zenraren.call.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.fragment.CallerCategoryFragment;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.bean.call.CallerGroupInfo;

import java.util.List;

/**
 * 分类专区 Activity
 */
public class CallHostCategoryActivity extends BaseActivity {
	@BindView(R2.id.commonTabLayout)
    SlidingTabLayout commonTabLayout;
	@BindView(R2.id.viewPager)
	ViewPager mViewPager;

	private CategoryPagerAdapter pagerAdapter;

	/**
	 * Filled by ARouter injection from the "groupList" extra. It stays null when no serialization
	 * service exists.
	 */
	List<CallerGroupInfo> mGroupList;

	/**
	 * Index of the tab to open first, taken from the "pos" extra.
	 */
	int initialPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_act_call_host_category);
        // Injection has to run before the check below, because it is what fills mGroupList and
        // initialPosition.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        setTitle("分类专区");

        if(mGroupList != null && mGroupList.size()>0){
			showBackButton();
			setupViewPager();
			// For example, pos 2 with three groups opens the third tab.
			mViewPager.setCurrentItem(initialPosition);
        }else{
			finish();
		}
    }

	private void setupViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		// The adapter is attached before linking, so the tab layout can read the titles from
		// getPageTitle.
		commonTabLayout.setViewPager(mViewPager);
	}

    @Override
    protected void onOtherClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	/**
	 * The FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs
	 * only for a page whose fragment does not exist yet.
	 */
	private class CategoryPagerAdapter extends FragmentPagerAdapter {
		public CategoryPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// position runs from 0 to getCount() - 1, so it always indexes into mGroupList.
			return CallerCategoryFragment.newInstance(mGroupList.get(position).getId());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mGroupList.get(position).getName();
		}

		@Override
		public int getCount() {
			return mGroupList.size();
		}
	}

}
