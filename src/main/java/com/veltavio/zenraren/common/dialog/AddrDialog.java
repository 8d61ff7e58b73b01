/*
 * Dialog for choosing a province, city and area from three lists backed by RegionDao. Each show
 * starts LoadRegionsTask, which loads provinces and, for the last confirmed or initial consignee,
 * its cities and areas off the main thread; both onCreate and the task's result call
 * restoreSelection, which does nothing until the views exist and then reselects rows by id and
 * reports names through onRegionChosen. Tapping a row resets the levels below it and reloads the
 * next level. Confirm checks each level, fills a reused ConsigneeInfo, passes it to
 * onConsigneeChosen and dismisses.
 */
package com.veltavio.zenraren.common.dialog;

import com.evmeza.widget.BaseDialog;
import android.content.Context;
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

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.R2;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.adapter.SelectAddrAdapter;
import com.veltavio.zenraren.common.bean.ConsigneeInfo;
import com.veltavio.common.model.addr.RegionInfo;
import com.veltavio.zenraren.common.db.RegionDao;

import java.util.ArrayList;

/**
 * 选择省市区
 *
 */
@Instrumented
public class AddrDialog extends BaseDialog {


    @BindView(R2.id.recyclerViewProvince)
    RecyclerView recyclerViewProvince;
    @BindView(R2.id.recyclerViewCity)
    RecyclerView recyclerViewCity;
    @BindView(R2.id.recyclerViewArea)
    RecyclerView recyclerViewArea;
    @BindView(R2.id.tvSelectProvince)
    TextView tvSelectProvince;
    @BindView(R2.id.tvSelecttvCity)
    TextView tvSelecttvCity;
    @BindView(R2.id.tvSelecttvtvArea)
    TextView tvSelecttvtvArea;
    @BindView(R2.id.rel_arel)
    RelativeLayout relArel;
    @BindView(R2.id.tvCancel)
    TextView tvCancel;
    @BindView(R2.id.tvConfrim)
    TextView tvConfrim;

    private SelectAddrAdapter provinceAdapter;
    private SelectAddrAdapter cityAdapter;
    private SelectAddrAdapter areaAdapter;

    private ArrayList<RegionInfo> provinces = new ArrayList<RegionInfo>();
    private ArrayList<RegionInfo> cities = new ArrayList<RegionInfo>();
    private ArrayList<RegionInfo> areas = new ArrayList<RegionInfo>();

    /**
     * -1 means no row is picked at that level; each value indexes the matching list and is reset
     * whenever a higher level changes.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int areaIndex = -1;

    private RegionDao regionDao;


    /**
     * Set at the end of onCreate; until then restoreSelection is a no-op, because the adapters and
     * bound views are still null.
     */
    private boolean viewCreated = false;

    /**
     * Created on the first confirm and reused afterwards; it wins over initialConsignee both when
     * loading cities and areas and when restoring rows, so reopening shows the last confirmed
     * choice.
     */
    private ConsigneeInfo selectedConsignee;

    private ConsigneeInfo initialConsignee;
    private LinearLayoutManager cityLayoutManager;
    private LinearLayoutManager areaLayoutManager;

    private AddressSelectListener selectListener;

    /**
     * When true, a synthetic province with id addr_same_city_id is put first in the province list,
     * and confirm then needs no city for it.
     */
    private boolean showSameCity;

    /**
     * Read in onCreate for the area column's visibility, and at confirm and restore time to skip
     * the area level; call setHideArea before the first show for both to agree.
     */
    private boolean hideArea = false;

    /**
     * Filled only by restoreSelection and never cleared, so a level with no restored row passes on
     * the name from an earlier restore.
     */
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    private Context context;

    /**
     * onRegionChosen gets names after each restore; onConsigneeChosen gets the filled consignee on
     * confirm.
     */
    public interface AddressSelectListener {
        public void onRegionChosen(String province, String city, String area);

        public void onConsigneeChosen(ConsigneeInfo consignee);
    }

    /**
     * No initial consignee and no same-city entry, so rows start unselected until something is
     * confirmed.
     */
    public AddrDialog(Context context, AddressSelectListener selectListener) {

        super(context);
        this.context = context;
        this.selectListener = selectListener;
        initRegionDao(this.context);
    }

    public AddrDialog(Context context, ConsigneeInfo initialConsignee, AddressSelectListener selectListener) {
        this(context, false, initialConsignee, selectListener);
    }

    public AddrDialog(Context context, boolean showSameCity, ConsigneeInfo initialConsignee, AddressSelectListener selectListener) {

        super(context);
        this.context = context;
        this.initialConsignee = initialConsignee;
        this.selectListener = selectListener;
        this.showSameCity = showSameCity;
        initRegionDao(this.context);
    }

    private void initRegionDao(Context context) {

        regionDao = new RegionDao(context);
    }


    @Override
    protected int getLayoutId() {

        return R.layout.layout_addr_dialog;
    }

    /**
     * Every show starts a fresh load; its result reaches the views on the main thread through
     * onPostExecute.
     */
    @Override
    public void show() {

        super.show();
        Loger.e("show");
        new LoadRegionsTask().execute();
    }

    @Override
    public void cancel() {

        super.cancel();
        Loger.e("cancel");
    }

    @Override
    public void create() {

        super.create();
        Loger.e("create");

    }

    /**
     * Drops cities, areas and indexes but keeps provinces and selectedConsignee; the next show's
     * load rebuilds the lower levels from that consignee, or leaves them empty when there is none.
     */
    @Override
    public void dismiss() {

        super.dismiss();
        Loger.e("dismiss");
        cities.clear();
        areas.clear();
        provinceIndex = -1;
        cityIndex = -1;
        areaIndex = -1;
    }

    public void hide() {

        super.hide();
        Loger.e("hide");
    }

    @Override
    protected void onStart() {

        super.onStart();
        Loger.e("onStart");
    }

    public void setHideArea(boolean hideArea) {
        this.hideArea = hideArea;
    }

    /**
     * Keeps its results in its own fields and hands them to the dialog only in onPostExecute, so
     * the dialog's lists change on the main thread.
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

            // Stays null if any query throws; the flag is not consulted later, and whatever lists
            // were loaded before the failure are still applied.
            Boolean ret = null;

            try {
                loadedProvinces = regionDao.getRegionsByLevel("1");
                // Example: with no confirmed choice but an initial consignee, cities come from its
                // province id and areas from its city id; with neither, both stay null and the
                // dialog keeps its current lists.
                if (selectedConsignee != null) {
                    loadedCities = regionDao.getRegionsByParentId(selectedConsignee.getProvinceId());
                    loadedAreas = regionDao.getRegionsByParentId(selectedConsignee.getCityId());
                } else if (initialConsignee != null) {
                    loadedCities = regionDao.getRegionsByParentId(initialConsignee.getProvinceId());
                    loadedAreas = regionDao.getRegionsByParentId(initialConsignee.getCityId());
                }

                // Inserting at position 0 shifts every real province down by one row;
                // restoreIndexes matches by id, so it is unaffected.
                if (showSameCity) {
                    RegionInfo addrInfo = new RegionInfo();
                    addrInfo.setId("addr_same_city_id");
                    addrInfo.setLevel("1");
                    addrInfo.setRegionName("同城");
                    loadedProvinces.add(0, addrInfo);
                }

                ret = true;
            } catch (Exception e) {

            }

            return ret;

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            onRegionsLoaded(aBoolean);
            super.onPostExecute(aBoolean);
        }

        /**
         * Only non-null results replace the dialog's lists, then the rows are reselected.
         */
        protected void onRegionsLoaded(Boolean loaded) {

            if (loadedProvinces != null) {
                provinces = loadedProvinces;
            }
            if (loadedCities != null) {
                cities = loadedCities;
            }
            if (loadedAreas != null) {
                areas = loadedAreas;
            }
            restoreSelection();
        }


    }


    /**
     * Adapters start on whatever lists the dialog holds at this point; restoreSelection pushes the
     * loaded lists into them later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Loger.e("onCreate");

        ButterKnife.bind(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewProvince.setLayoutManager(manager);

        // Visibility is decided once here, so setHideArea after creation changes validation and
        // restore but not this view.
        relArel.setVisibility(hideArea ? View.GONE : View.VISIBLE);

        provinceAdapter = new SelectAddrAdapter(context);
        cityAdapter = new SelectAddrAdapter(context);
        areaAdapter = new SelectAddrAdapter(context);

        provinceAdapter.setRegions(provinces);
        cityAdapter.setRegions(cities);
        areaAdapter.setRegions(areas);

        cityLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewCity.setLayoutManager(cityLayoutManager);
        areaLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewArea.setLayoutManager(areaLayoutManager);

        recyclerViewProvince.setAdapter(provinceAdapter);
        recyclerViewCity.setAdapter(cityAdapter);
        recyclerViewArea.setAdapter(areaAdapter);



        bindListeners();

        viewCreated = true;
        restoreSelection();


    }

    /**
     * A tap on one level fixes that index, resets the levels below to -1, queries the next level
     * from regionDao on the main thread, and sets labels: the picked name in parentheses in color
     * g1, lower levels back to "(请选择)" in g2.
     */
    private void bindListeners() {
        provinceAdapter.setAddrClickListener(new BaseLoadMoreRecyclerAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                provinceIndex = position;
                cityIndex = -1;
                areaIndex = -1;
                provinceAdapter.setSelectedIndex(provinceIndex);
                provinceAdapter.notifyDataSetChanged();

                cities =regionDao.getRegionsByParentId(provinces.get(position).getId());
                cityAdapter.setRegions(cities);
                cityAdapter.setSelectedIndex(cityIndex);
                cityAdapter.notifyDataSetChanged();

                // No city is picked yet, so the area list is emptied in place rather than queried.
                areas.clear();
                areaAdapter.setSelectedIndex(areaIndex);
                areaAdapter.notifyDataSetChanged();

                tvSelectProvince.setTextColor(context.getResources().getColor(R.color.g1));
                tvSelectProvince.setText("(" + provinces.get(provinceIndex).getRegionName() + ")");
                tvSelecttvCity.setTextColor(context.getResources().getColor(R.color.g2));
                tvSelecttvCity.setText("(请选择)");
                tvSelecttvtvArea.setTextColor(context.getResources().getColor(R.color.g2));
                tvSelecttvtvArea.setText("(请选择)");
            }
        });

        cityAdapter.setAddrClickListener(new BaseLoadMoreRecyclerAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                cityIndex = position;
                areaIndex = -1;
                cityAdapter.setSelectedIndex(cityIndex);
                cityAdapter.notifyDataSetChanged();

                areas  = regionDao.getRegionsByParentId(cities.get(position).getId());
                areaAdapter.setRegions(areas);
                areaAdapter.setSelectedIndex(areaIndex);
                areaAdapter.notifyDataSetChanged();

                tvSelecttvCity.setTextColor(context.getResources().getColor(R.color.g1));
                tvSelecttvCity.setText("(" + cities.get(cityIndex).getRegionName() + ")");
                tvSelecttvtvArea.setTextColor(context.getResources().getColor(R.color.g2));
                tvSelecttvtvArea.setText("(请选择)");
            }
        });

        areaAdapter.setAddrClickListener(new BaseLoadMoreRecyclerAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                areaIndex = position;
                areaAdapter.setSelectedIndex(areaIndex);
                areaAdapter.notifyDataSetChanged();

                tvSelecttvtvArea.setTextColor(context.getResources().getColor(R.color.g1));
                tvSelecttvtvArea.setText("(" + areas.get(areaIndex).getRegionName() + ")");
            }
        });
    }



    /**
     * Confirm checks province, then city, then area, stopping at the first failure with a toast.
     * Example: showSameCity with the same-city row at index 0 and no city tapped: the province
     * passes, the city check is skipped for addr_same_city_id, the area check passes because the
     * province tap emptied areas, and the consignee gets that id with an empty area.
     */
    @OnClick({R2.id.tvCancel, R2.id.tvConfrim})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        int id = v.getId();
        if (id == R.id.tvCancel) {
            dismiss();
        } else if (id == R.id.tvConfrim) {
            if (provinceIndex < 0 || provinces == null || provinces.size() <= 0 || provinceIndex >= provinces.size()) {
                ToastUtils.showLong("请选择所在省");
                return;
            }

            if (!"addr_same_city_id".equals(provinces.get(provinceIndex).getId()) && (cityIndex < 0 || cities == null || cities.size() <= 0 || cityIndex >= cities.size())) {
                ToastUtils.showLong("请选择所在市");
                return;
            }

            // The area is only required when the chosen city has areas; a city with an empty area
            // list confirms with empty area fields.
            if (!hideArea && (areas != null && areas.size() > 0 && areaIndex < 0)) {
                ToastUtils.showLong("请选择所在区/县");
                return;
            }


            // Without a listener nothing is written to selectedConsignee; the dialog only
            // dismisses.
            if (selectListener != null) {
                if (selectedConsignee == null) {
                    selectedConsignee = new ConsigneeInfo();
                }
                selectedConsignee.setProvinceId(provinces.get(provinceIndex).getId());
                selectedConsignee.setProvinceName(provinces.get(provinceIndex).getRegionName());
                // City fields are written only when a city index is set; otherwise the reused
                // consignee keeps its earlier city values.
                if (cityIndex >= 0 && !cities.isEmpty()) {
                    selectedConsignee.setCityId(cities.get(cityIndex).getId());
                    selectedConsignee.setCityName(cities.get(cityIndex).getRegionName());
                }
                if (hideArea || areas == null || areas.size() <= 0) {
                    selectedConsignee.setAreaId("");
                    selectedConsignee.setAreaName("");
                } else {
                    selectedConsignee.setAreaId(areas.get(areaIndex).getId());
                    selectedConsignee.setAreaName(areas.get(areaIndex).getRegionName());
                }

                selectListener.onConsigneeChosen(selectedConsignee);
            }

            dismiss();
        }
    }

    /**
     * Maps stored ids back to row positions in the current lists; when hideArea is set the area
     * index is left as it was.
     */
    private void restoreIndexes(ConsigneeInfo consignee) {
        if (consignee == null) {
            provinceIndex = -1;
            cityIndex = -1;
            areaIndex = -1;
        } else {
            provinceIndex = findRegionIndex(consignee.getProvinceId(),provinces);
            cityIndex = findRegionIndex(consignee.getCityId(),cities);
            if (!hideArea) {
                areaIndex = findRegionIndex(consignee.getAreaId(), areas);
            }
        }
    }

    /**
     * Runs from onCreate and again after every load, so onRegionChosen may fire more than once per
     * show. Each level gets its list and selected index; a valid index scrolls that row 60dp from
     * the top, sets its label and remembers its name.
     */
    private void restoreSelection() {

        if (viewCreated) {
            if (selectedConsignee != null) {
                restoreIndexes(selectedConsignee);
            } else if (initialConsignee != null) {
                restoreIndexes(initialConsignee);
            } else {
                restoreIndexes(null);
            }


            provinceAdapter.setRegions(provinces);
            provinceAdapter.setSelectedIndex(provinceIndex);
            provinceAdapter.notifyDataSetChanged();
            if (provinceIndex >= 0 && provinces != null && provinceIndex < provinces.size()) {
                ((LinearLayoutManager) recyclerViewProvince.getLayoutManager()).scrollToPositionWithOffset(provinceIndex, SizeUtils.dp2px(60));
                tvSelectProvince.setTextColor(context.getResources().getColor(R.color.g1));
                tvSelectProvince.setText("(" + provinces.get(provinceIndex).getRegionName() + ")");
                provinceName = provinces.get(provinceIndex).getRegionName();
            }


            cityAdapter.setRegions(cities);
            cityAdapter.setSelectedIndex(cityIndex);
            cityAdapter.notifyDataSetChanged();
            if (cityIndex >= 0 && cities != null && cityIndex < cities.size()) {
                cityLayoutManager.scrollToPositionWithOffset(cityIndex, SizeUtils.dp2px(60));
                tvSelecttvCity.setTextColor(context.getResources().getColor(R.color.g1));
                tvSelecttvCity.setText("(" + cities.get(cityIndex).getRegionName() + ")");
                cityName = cities.get(cityIndex).getRegionName();
            }

            areaAdapter.setRegions(areas);
            areaAdapter.setSelectedIndex(areaIndex);
            areaAdapter.notifyDataSetChanged();
            if (!hideArea && areaIndex >= 0 && areas != null && areaIndex < areas.size()) {
                areaLayoutManager.scrollToPositionWithOffset(areaIndex, SizeUtils.dp2px(60));
                tvSelecttvtvArea.setTextColor(context.getResources().getColor(R.color.g1));
                tvSelecttvtvArea.setText("(" + areas.get(areaIndex).getRegionName() + ")");
                areaName = areas.get(areaIndex).getRegionName();
            }

            if (selectListener != null) {
                selectListener.onRegionChosen(provinceName, cityName, areaName);
            }
        }

    }

    /**
     * Linear scan returning the first position whose id equals targetId, e.g. a match at the third
     * entry gives 2; it returns -1 when targetId fails StringUtils.isNotEmpty, the list is null or
     * nothing matches.
     */
    private int findRegionIndex(String targetId, ArrayList<RegionInfo> arrayList) {

        if (StringUtils.isNotEmpty(targetId) && arrayList != null) {
            int index = 0;
            for (RegionInfo value : arrayList) {
                if (targetId.equals(value.getId())) {
                    return index;
                }
                index++;
            }
        }

        return -1;
    }
}
