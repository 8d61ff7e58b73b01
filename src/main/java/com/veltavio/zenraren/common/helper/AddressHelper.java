package com.veltavio.zenraren.common.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.veltavio.common.model.addr.RegionInfo;
import com.veltavio.zenraren.common.db.RegionDao;

/**
 * Turns a stored address ("provinceId,cityId", as the profile keeps it) into the province and
 * city names of the region table.
 */
public class AddressHelper {

    /** Hears the names; each name leads to the other. */
    public interface AddressCallback {

        default void onParsed(String province, String city) {
            onCityLoaded(province, city);
        }

        default void onCityLoaded(String province, String city) {
        }
    }

    public void parseAddress(AddressCallback callback, String address) {
        String province = "";
        String city = "";
        if (!TextUtils.isEmpty(address)) {
            String[] ids = address.split("[,|]");
            RegionDao dao = new RegionDao(Utils.getApp());
            province = nameOf(dao, ids[0]);
            city = ids.length > 1 ? nameOf(dao, ids[1]) : "";
            dao.close();
        }
        callback.onParsed(province, city);
    }

    public void loadCity(AddressCallback callback, String address) {
        parseAddress(callback, address);
    }

    private static String nameOf(RegionDao dao, String id) {
        RegionInfo info = dao.findById(id.trim());
        return info == null || info.getRegionName() == null ? "" : info.getRegionName();
    }
}
