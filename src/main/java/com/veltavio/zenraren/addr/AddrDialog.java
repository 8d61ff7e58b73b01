/*
 * Bottom dialog for picking a province, then a city, then optionally a district, from three lists
 * read through RegionDao; the pick is reported through AddrSelectListener. Each show() starts
 * LoadRegionsTask, which reads the level "1" regions plus the children of the saved or initial
 * consignee's province and city off the UI thread. It then swaps them into the shared lists and
 * calls applySelection to highlight and scroll to the matching rows. A click in one list replaces
 * the lists below it and resets their indexes to -1. The confirm button validates the three
 * indexes and writes the chosen ids and names into savedConsignee, which outranks the initial
 * consignee on later shows.
 */
package com.veltavio.zenraren.addr;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evmeza.widget.BottomDialog;
import com.veltavio.common.region.RegionDao;
import com.veltavio.common.ui.DisplayUtils;
import com.veltavio.common.model.addr.ConsigneeInfo;
import com.veltavio.common.model.addr.RegionInfo;
import com.veltavio.zenraren.R;

import java.util.ArrayList;

public class AddrDialog extends BottomDialog {


    /**
     * Id of the extra row put first in the province list when showSameCity is true; confirm skips
     * the city check for this id, so the row can be confirmed with empty city values.
     */
    public static final String SAME_CITY_ID = "addr_same_city_id";
    public static final String SAME_CITY_NAME = "同城";
    /**
     * Backing lists shared with the three adapters. Click handlers and onPostExecute replace these
     * references, so each replacement needs setRegions on the matching adapter before the notify;
     * dismiss empties cities and areas in place.
     */
    private ArrayList<RegionInfo> provinces = new ArrayList<>();
    private ArrayList<RegionInfo> cities = new ArrayList<>();
    private ArrayList<RegionInfo> areas = new ArrayList<>();
    private RegionDao regionDb;

    private SelectAddrAdapter provinceAdapter;
    private SelectAddrAdapter cityAdapter;
    private SelectAddrAdapter areaAdapter;

    private Context context;

    private LinearLayoutManager cityLayoutManager;
    private LinearLayoutManager areaLayoutManager;

    /**
     * Selected row in provinces, cities and areas, or -1 for none; each is reset to -1 when a
     * higher level changes or the dialog is dismissed.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int areaIndex = -1;

    /**
     * Set at the end of onCreate; applySelection returns early until then because the adapters and
     * bound views do not exist yet.
     */
    private boolean initialized = false;
    /**
     * Read by onCreate to hide the district block, so it must be set before the first show to
     * change visibility; it also stops district matching and makes confirm write empty district
     * values.
     */
    private boolean areaHidden = false;
    private boolean showSameCity;

    private String selectedProvinceName = "";
    private String selectedCityName = "";
    private String selectedAreaName = "";

    @BindView(R.id.tvCancel) TextView tvCancel;
    @BindView(R.id.tvConfrim) TextView tvConfrim;
    @BindView(R.id.tvSelectProvince) TextView tvSelectProvince;
    @BindView(R.id.tvSelecttvCity) TextView tvSelecttvCity;
    @BindView(R.id.tvSelecttvtvArea) TextView tvSelecttvtvArea;
    @BindView(R.id.recyclerViewProvince) RecyclerView recyclerViewProvince;
    @BindView(R.id.recyclerViewCity) RecyclerView recyclerViewCity;
    @BindView(R.id.recyclerViewArea) RecyclerView recyclerViewArea;
    @BindView(R.id.relArel) RelativeLayout relArel;

    /**
     * Result of the last valid confirm, created once and reused; applySelection and
     * LoadRegionsTask prefer it over initialConsignee.
     */
    private ConsigneeInfo savedConsignee;
    private ConsigneeInfo initialConsignee;

    private AddrSelectListener listener;

    /**
     * @param context
     * @param showSameCity 是否显示同城
     * @param consigneeInfo 收件人信息
     * @param listener 地址选择回调
     */
    public AddrDialog(Context context, boolean showSameCity, ConsigneeInfo consigneeInfo, AddrSelectListener listener) {
        // Only opens the RegionDao; no regions are read until show().
        super(context);
        this.context = context;
        this.initialConsignee = consigneeInfo;
        this.listener = listener;
        this.showSameCity = showSameCity;
        initRegionDb(this.context);
    }

    /**
     * @param context
     * @param consigneeInfo 收件人信息
     * @param listener 地址选择回调
     */
    public AddrDialog(Context context,ConsigneeInfo consigneeInfo, AddrSelectListener listener) {
        this(context, false, consigneeInfo, listener);
    }

    /**
     *
     * @param context
     * @param listener 地址选择回调
     */
    public AddrDialog(Context context, AddrSelectListener listener) {
        // Leaves initialConsignee null and showSameCity false, so nothing is preselected unless a
        // previous confirm filled savedConsignee.
        super(context);
        this.context = context;
        this.listener = listener;
        initRegionDb(this.context);
    }

    private void initRegionDb(Context context) {
        regionDb = new RegionDao(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_addr_dialog;
    }

    @Override
    public void show() {
        super.show();
        Logger2.log("show");
        // Reloads the regions on every show. The lists are loaded in the background, then replaced
        // and the selection applied in onPostExecute.
        new LoadRegionsTask().execute();
    }

    @Override
    public void cancel() {
        super.cancel();
        Logger2.log("cancel");
    }

    @Override
    public void create() {
        super.create();
        Logger2.log("create");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger2.log("dismiss");
        // Keeps provinces and savedConsignee, so the next show reloads the lists and restores the
        // selection from savedConsignee.
        cities.clear();
        areas.clear();
        provinceIndex = -1;
        cityIndex = -1;
        areaIndex = -1;
    }

    @Override
    public void hide() {
        super.hide();
        Logger2.log("hide");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.log("onStart");
    }

    public boolean isAreaHidden() {
        return areaHidden;
    }

    public void setAreaHidden(boolean areaHidden) {
        this.areaHidden = areaHidden;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log("onCreate");
        // Binding must precede every use of the annotated views below.
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewProvince.setLayoutManager(linearLayoutManager);

        // 不需要区/县时隐藏区域视图
        relArel.setVisibility(areaHidden ? View.GONE : View.VISIBLE);

        // The adapters get the current list references, which may still be empty because
        // LoadRegionsTask fills them after show(); applySelection attaches the loaded lists later.
        provinceAdapter = new SelectAddrAdapter(context);
        cityAdapter = new SelectAddrAdapter(context);
        areaAdapter = new SelectAddrAdapter(context);
        provinceAdapter.setRegions(provinces);
        cityAdapter.setRegions(cities);
        areaAdapter.setRegions(areas);

        cityLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewCity.setLayoutManager(cityLayoutManager);

        areaLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewArea.setLayoutManager(areaLayoutManager);

        recyclerViewProvince.setAdapter(provinceAdapter);
        recyclerViewCity.setAdapter(cityAdapter);
        recyclerViewArea.setAdapter(areaAdapter);

        bindListeners();
        // initialized is set just before this call so it and the later call from onPostExecute can
        // run; if the lists are still empty, every index comes out -1 and nothing is highlighted.
        initialized = true;
        applySelection();
    }

    private void bindListeners() {

        // 点击省
        provinceAdapter.setOnItemClickListener(new SelectAddrAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Picking a province loads its children into a new cities list, empties areas,
                    // resets both lower indexes to -1 and shows the prompt text for city and
                    // district. Only Resources.NotFoundException is caught; other exceptions
                    // propagate.
                    provinceIndex = position;
                    cityIndex = -1;
                    areaIndex = -1;
                    provinceAdapter.setSelectedPosition(provinceIndex);
                    provinceAdapter.notifyDataSetChanged();
                    // findChildren runs on the UI thread here, unlike the background read in
                    // LoadRegionsTask.
                    cities = regionDb.findChildren(provinces.get(position).getId());
                    cityAdapter.setRegions(cities);
                    cityAdapter.setSelectedPosition(cityIndex);
                    cityAdapter.notifyDataSetChanged();
                    // areas is emptied rather than replaced, so areaAdapter keeps the same
                    // reference and shows zero rows.
                    areas.clear();
                    areaAdapter.setSelectedPosition(areaIndex);
                    areaAdapter.notifyDataSetChanged();
                    tvSelectProvince.setTextColor(context.getResources().getColor( R.color.g2));
                    tvSelectProvince.setText("(" + provinces.get(provinceIndex).getRegionName() + ")");
                    tvSelecttvCity.setTextColor(context.getResources().getColor(R.color.g3));
                    tvSelecttvCity.setText("(请选择)");
                    tvSelecttvtvArea.setTextColor(context.getResources().getColor(R.color.g3));
                    tvSelecttvtvArea.setText("(请选择)");
                } catch (Resources.NotFoundException e) {
                    //没有获取到资源Id
                    e.printStackTrace();
                }
            }
        });

        // 点击市
        cityAdapter.setOnItemClickListener(new SelectAddrAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Same pattern one level down: a new areas list replaces the old one and
                    // areaIndex goes back to -1, while provinceIndex is left as it is.
                    cityIndex = position;
                    areaIndex = -1;
                    cityAdapter.setSelectedPosition(cityIndex);
                    cityAdapter.notifyDataSetChanged();
                    areas = regionDb.findChildren(cities.get(position).getId());
                    areaAdapter.setRegions(areas);
                    areaAdapter.setSelectedPosition(areaIndex);
                    areaAdapter.notifyDataSetChanged();
                    tvSelecttvCity.setTextColor(context.getResources().getColor( R.color.g2));
                    tvSelecttvCity.setText("(" + cities.get(cityIndex).getRegionName() + ")");
                    tvSelecttvtvArea.setTextColor(context.getResources().getColor(R.color.g3));
                    tvSelecttvtvArea.setText("(请选择)");
                } catch (Resources.NotFoundException e) {
                    //没有获取到资源Id
                    e.printStackTrace();
                }
            }
        });

        // 点击区/县
        areaAdapter.setOnItemClickListener(new SelectAddrAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Only the index and label change; nothing is loaded below the district level.
                    areaIndex = position;
                    areaAdapter.setSelectedPosition(areaIndex);
                    areaAdapter.notifyDataSetChanged();
                    tvSelecttvtvArea.setTextColor(context.getResources().getColor( R.color.g3));
                    tvSelecttvtvArea.setText("(" + areas.get(areaIndex).getRegionName() + ")");
                } catch (Resources.NotFoundException e) {
                    //没有获取到资源Id
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.tvCancel, R.id.tvConfrim})
    @Instrumented
    public void onClick(View view){
        // Confirm checks the levels top-down and stops at the first failing one with a toast.
        // Example: provinceIndex 3 on a normal province with cityIndex -1 gives the city prompt,
        // while the same-city row at index 0 skips the city check.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tvCancel :
                dismiss();
                break;
            case R.id.tvConfrim :
                if (provinceIndex < 0 || provinces == null || provinces.size() <= 0 || provinceIndex >= provinces.size()) {
                    ToastUtils.showLong("请选择所在省");
                } else if (!SAME_CITY_ID.equals(provinces.get(provinceIndex).getId()) && (cityIndex < 0 || cities == null || cities.size() <= 0 || cityIndex >= cities.size())) {
                    ToastUtils.showLong("请选择所在市");
                } else if (!areaHidden && (areas != null && areas.size() > 0 && areaIndex < 0)){
                    ToastUtils.showLong("请选择所在区/县");
                } else {
                    // Without a listener the pick is not stored; the dialog just dismisses.
                    if (listener != null) {
                        if (savedConsignee == null)
                            savedConsignee = new ConsigneeInfo();
                        savedConsignee.setProvinceId(provinces.get(provinceIndex).getId());
                        savedConsignee.setProvinceName(provinces.get(provinceIndex).getRegionName());
                        // The city is written when one is chosen. For "同城" the city values on
                        // savedConsignee are cleared.
                        if (cityIndex >= 0 && !cities.isEmpty()) {
                            savedConsignee.setCityId(cities.get(cityIndex).getId());
                            savedConsignee.setCityName(cities.get(cityIndex).getRegionName());
                        } else {
                            savedConsignee.setCityId("");
                            savedConsignee.setCityName("");
                        }

                        // Reaching this else branch with the district block shown and a non-empty
                        // list implies the check above passed, so areaIndex is non-negative here.
                        if (!areaHidden && areas!=null && areas.size()>0) {
                            savedConsignee.setAreaId(areas.get(areaIndex).getId());
                            savedConsignee.setAreaName(areas.get(areaIndex).getRegionName());
                        } else {
                            savedConsignee.setAreaId("");
                            savedConsignee.setAreaName("");
                        }
                        listener.onConsigneeSelected(savedConsignee);
                    }
                    dismiss();
                }
                break;
            default: break;

        }
    }

    /**
     * Linear search returning the position of the first region whose id equals id, or -1 for a
     * null or empty id, a null list or no match; for example "x" in [a, x, x] gives 1.
     */
    private int findIndex(String id, ArrayList<RegionInfo> data) {

        if (!StringUtils.isNotEmpty(id) || data == null)
            return -1;

        int pos = 0;
        for (RegionInfo reg : data) {
            if (id.equals(reg.getId()))
                return pos;
            pos += 1;
        }
        return -1;
    }

    /**
     * Each id is looked up only in the list currently loaded, so a city id missing from cities
     * gives -1. With areaHidden true, areaIndex keeps its previous value.
     */
    private void updateIndexes(ConsigneeInfo consigneeInfo) {
        if (consigneeInfo == null) {
            provinceIndex = -1;
            cityIndex = -1;
            areaIndex = -1;
        } else {
            // 匹配省
            provinceIndex = findIndex(consigneeInfo.getProvinceId(), provinces);
            // 匹配市
            cityIndex = findIndex(consigneeInfo.getCityId(), cities);
            // 匹配区/县
            if (!areaHidden)
                areaIndex = findIndex(consigneeInfo.getAreaId(), areas);
        }
    }

    /**
     * 选中已有数据
     */
    private void applySelection() {
        // The consignee is chosen as savedConsignee, then initialConsignee, then none. For each
        // level the current list is attached to its adapter again, because clicks and
        // onPostExecute may have replaced the reference. A matched row is highlighted, scrolled to
        // with a 60dp offset and named in the label; an out-of-range index leaves the label and
        // stored name unchanged.
        if (!initialized)
            return;

        if (savedConsignee != null) {
            updateIndexes(savedConsignee);
        } else if (initialConsignee != null) {
            updateIndexes(initialConsignee);
        } else {
            updateIndexes(null);
        }

        provinceAdapter.setRegions(provinces);
        provinceAdapter.setSelectedPosition(provinceIndex);
        provinceAdapter.notifyDataSetChanged();
        if (provinceIndex >= 0 && provinces != null && provinceIndex < provinces.size()) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerViewProvince.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(provinceIndex, DisplayUtils.dp2px(getContext(), 60.0F));

            tvSelectProvince.setTextColor(context.getResources().getColor( R.color.g2));
            tvSelectProvince.setText("(" + provinces.get(provinceIndex).getRegionName() + ")");
            // The stored names are overwritten only on a match, so onRegionsSelected receives the
            // last matched names, "" before any match.
            selectedProvinceName = provinces.get(provinceIndex).getRegionName();
        }

        cityAdapter.setRegions(cities);
        cityAdapter.setSelectedPosition(cityIndex);
        cityAdapter.notifyDataSetChanged();
        if (cityIndex >= 0 && cities != null && cityIndex < cities.size()) {
            cityLayoutManager.scrollToPositionWithOffset(cityIndex, DisplayUtils.dp2px(getContext(), 60.0F));
            tvSelecttvCity.setTextColor(context.getResources().getColor(R.color.g2));
            tvSelecttvCity.setText("(" + cities.get(cityIndex).getRegionName() + ")");
            selectedCityName = cities.get(cityIndex).getRegionName();
        }

        areaAdapter.setRegions(areas);
        areaAdapter.setSelectedPosition(areaIndex);
        areaAdapter.notifyDataSetChanged();

        if (!areaHidden && areaIndex >= 0 && areas != null && areaIndex < areas.size()) {
            areaLayoutManager.scrollToPositionWithOffset(areaIndex, DisplayUtils.dp2px(getContext(), 60.0F));
            tvSelecttvtvArea.setTextColor(context.getResources().getColor(R.color.g2));
            tvSelecttvtvArea.setText("(" + areas.get(areaIndex).getRegionName() + ")");
            selectedAreaName = areas.get(areaIndex).getRegionName();
        }

        // Runs on every applySelection, including the early call from onCreate before regions are
        // loaded.
        if (listener != null) {
            listener.onRegionsSelected(selectedProvinceName, selectedCityName, selectedAreaName);
        }
    }

    /**
     * Reads the regions in doInBackground and hands them over in onPostExecute on the UI thread;
     * only non-null results replace the dialog's lists.
     */
    private class LoadRegionsTask extends AsyncTask<Void, Void, Boolean> {

        private ArrayList<RegionInfo> loadedProvinces;
        private ArrayList<RegionInfo> loadedCities;
        private ArrayList<RegionInfo> loadedAreas;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The consignee is chosen in the same order as in applySelection, so the indexes
                // computed there find their rows in these lists.
                loadedProvinces = regionDb.findByLevel("1");
                if (savedConsignee != null) {
                    loadedCities = regionDb.findChildren(savedConsignee.getProvinceId());
                    loadedAreas = regionDb.findChildren(savedConsignee.getCityId());
                } else if (initialConsignee != null) {
                    loadedCities = regionDb.findChildren(initialConsignee.getProvinceId());
                    loadedAreas = regionDb.findChildren(initialConsignee.getCityId());
                }

                // The extra row sits at index 0 and shifts every real province down by one;
                // findIndex matches by id, so saved picks still resolve.
                if (showSameCity) {
                    RegionInfo info = new RegionInfo();
                    info.setId(SAME_CITY_ID);
                    info.setLevel("1");
                    info.setRegionName(SAME_CITY_NAME);
                    loadedProvinces.add(0, info);
                }

                return true;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // With no consignee, loadedCities and loadedAreas stay null, so cities and areas keep
            // their contents, which are empty on the first show and after dismiss.
            if (loadedProvinces != null)
                provinces = loadedProvinces;
            if (loadedCities != null)
                cities = loadedCities;
            if (loadedAreas != null)
                areas = loadedAreas;
            applySelection();
            super.onPostExecute(success);
        }
    }

    /**
     * onRegionsSelected fires on every applied selection, possibly with empty names;
     * onConsigneeSelected fires only on a confirm that passes validation, and it receives the same
     * savedConsignee instance each time.
     */
    public interface AddrSelectListener {
        void onConsigneeSelected(ConsigneeInfo consigneeInfo);
        void onRegionsSelected(String provinceName, String cityName,String areaName);
    }
}
