/*
 * Hosts the call home screen: a tab bar over child host-list fragments for hot, video (unless
 * hidden), nearby and new hosts. Tab titles and fragments are built in the same order, so a tab
 * position indexes both. A background task reads the saved address from preferences and resolves
 * its province and city names through RegionDao. It then writes the city into the city tab's title
 * and reloads the nearby list. IM call pushes arriving as events are handed to CallHelper.
 */
package com.veltavio.zenraren.call.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.StringUtils;

import com.veltavio.zenraren.call.util.FragmentUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.base.utils.ObjectUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.bean.TabEntity;
import com.veltavio.zenraren.call.helper.CallHelper;
import com.veltavio.zenraren.common.bean.ConsigneeInfo;
import com.veltavio.zenraren.common.channel.CallChannelManager;
import com.veltavio.common.model.addr.GpsAddrInfo;
import com.veltavio.common.model.addr.RegionInfo;
import com.veltavio.zenraren.common.db.RegionDao;
import com.veltavio.zenraren.common.event.EventCallIMSuccess;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.utils.PreferenceUtils;

import java.util.ArrayList;

public class CallHomeFragment extends BaseFragment {

    /**
     * The city title carries three leading spaces, and setCityTitle keeps the same prefix.
     */
    private String[] tabTitles = {"热门", "视频", "   同城", "萌新"};
    /**
     * Only "tab_near" changes the start tab, selecting the city tab. Any other value leaves the
     * first tab selected.
     */
    String defaultTab = "tab_hot";


    private CommonTabLayout tabLayout;
    private FrameLayout contentFrame;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<com.flyco.tablayout.listener.CustomTabEntity>();
    private GpsAddrInfo gpsAddr;
    private ConsigneeInfo consignee;
    private RegionDao regionDao;
    private CallHostListFragment hostListFragment;
    /**
     * Must be set before initView runs, because it decides both the titles and the fragment list.
     * It defaults to false.
     */
    boolean hideVideoTab;
    private String cityName;


    /** The call pushes that come over IM are heard (CallChannelManager hands them on to CallHelper). */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallChannelManager.getInstance().connect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_call_host_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Both the video title and the video fragment are dropped, so the titles and fragments
        // still line up by index.
        if (hideVideoTab) {
            tabTitles = new String[]{"热门", "   同城", "萌新"};
        }
        initWidgets(rootView);
        initFragments();
        // The city tab is index 2 with the video tab present and index 1 without it.
        if ("tab_near".equals(defaultTab)) {
            if (hideVideoTab) {
                tabLayout.setCurrentTab(1);
            } else {
                tabLayout.setCurrentTab(2);
            }

        }
    }

    @Override
    protected void onRetry(View v) {

    }

    private void initWidgets(View rootView) {
        tabLayout = (CommonTabLayout) rootView.findViewById(R.id.commonTabLayout);
        contentFrame = (FrameLayout) rootView.findViewById(R.id.fraContent);
        // The saved address is read here and again in the background task, which replaces this
        // value.
        consignee = (ConsigneeInfo) ObjectUtils.deSerialization(PreferenceUtils.getInstance().getString("call_addr"));
        regionDao = new RegionDao(getContext());
        loadRegions();//加载区域,城市名称

    }

    private void initFragments() {
        CallHostListFragment hotHosts = CallHostListFragment.newInstance("hot");
        CallHostVideoListFragment videoHosts = CallHostVideoListFragment.newInstance("video");
        CallHostListFragment nearHosts = CallHostListFragment.newInstance("near");
        CallHostListFragment newHosts = CallHostListFragment.newInstance("new");
        fragments.add(hotHosts);
        if (!hideVideoTab) {
            fragments.add(videoHosts);
        }

        fragments.add(nearHosts);
        hostListFragment = nearHosts;
        fragments.add(newHosts);
        // One tab entity is made per title, so the tab count equals the title count. That count
        // also sets the city tab index used below.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }
        tabLayout.setTabData(tabEntities);

        FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fraContent, 0);

        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // the second-to-last tab is the city tab
                TextView textView = tabLayout.getTitleView(tabTitles.length - 2);
                if (position == tabTitles.length - 2) {
                    // The triangle marker is shown on the city tab only while that tab is
                    // selected.
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_call_host_triangle, 0);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                FragmentUtils.showHide(position, fragments);
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting the city tab opens the nearby list's address picker, anchored on the
                // tab's title view.
                if (position == tabTitles.length - 2) {
                    Fragment currentFragment = fragments.get(position);
                    if (currentFragment instanceof CallHostListFragment) {
                        CallHostListFragment fragment = (CallHostListFragment) currentFragment;
                        fragment.showAddrDialog(tabLayout.getTitleView(position));
                    }
                }

            }
        });
    }

    public ConsigneeInfo getConsignee() {
        return consignee;
    }

    public GpsAddrInfo getGpsAddr() {
        return gpsAddr;
    }


    public void setCityTitle(String cityName) {
        TextView textView = tabLayout.getTitleView(tabTitles.length - 2);
        if (textView != null) {
            // Names of two or more characters are cut to their first two, so a four-character city
            // shows as its first two characters.
            if (StringUtils.isNotEmpty(cityName) && cityName.length() >= 2) {
                cityName = cityName.substring(0, 2);
            }
            textView.setText("   " + cityName);
        }
    }

    public String getCityName() {
        return cityName;
    }

    public void loadRegions() {
        new LoadRegionsTask().execute();
    }

    private class LoadRegionsTask extends AsyncTask<Void, Object, Boolean> {
        private ArrayList<RegionInfo> provinces = new ArrayList<>();
        private ArrayList<RegionInfo> cities = new ArrayList<>();
        String provinceName;
        String cityName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = null;
            try {
                // Provinces are loaded with the fixed parent id "1", and cities are then loaded
                // for the saved province id.
                provinces = regionDao.getProvinces("1");
                // The outer consignee field is written on the background thread and read
                // afterwards in onPostExecute on the main thread.
                consignee = (ConsigneeInfo) ObjectUtils.deSerialization(PreferenceUtils.getInstance().getString("call_addr"));
                if (consignee != null) {
                    cities = regionDao.getCities(consignee.getProvinceId());
                    int provinceIndex = findRegionIndex(consignee.getProvinceId(), provinces);
                    int cityIndex = findRegionIndex(consignee.getCityId(), cities);
                    provinceName = provinces.get(provinceIndex).getRegionName();
                    cityName = cities.get(cityIndex).getRegionName();
                }
                result = true;
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Only a non-empty name updates the tab title and the outer cityName. The task's own
            // cityName shadows the outer field, so the outer one is named explicitly.
            if (StringUtils.isNotEmpty(cityName)) {
                setCityTitle(cityName);
                CallHomeFragment.this.cityName = cityName;
            }
            // The nearby tab (hostListFragment) waits for this city name to load a picked city's
            // hosts: it reloads here.
            if (consignee != null && hostListFragment != null && CallHomeFragment.this.hostListFragment.isAdded()) {
                CallHomeFragment.this.hostListFragment.reload();
            }

            super.onPostExecute(aBoolean);
        }

    }

    private int findRegionIndex(String regionId, ArrayList<RegionInfo> regions) {
        // Returns the index of the first region whose id equals regionId. It returns -1 for an
        // empty id, a null list or no match.
        if (!StringUtils.isNotEmpty(regionId) || regions == null) {
            return -1;
        }

        int index = 0;
        for (RegionInfo region : regions) {
            if (regionId.equals(region.getId())) {
                return index;
            }

            index++;
        }
        return -1;
    }


    /**
     * The push map is passed to CallHelper with the application context. A null event or a null
     * map is ignored.
     */
    public void onEventMainThread(EventCallIMSuccess eventCallIMSuccess) {
        if (eventCallIMSuccess != null && eventCallIMSuccess.getPushMap() != null) {
            CallHelper.handlePush(BaseApplication.getInstance().getApplicationContext(), eventCallIMSuccess.getPushMap());
        }

    }

}
