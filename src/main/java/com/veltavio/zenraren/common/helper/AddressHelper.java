package com.veltavio.zenraren.common.helper;

import com.google.gson.Gson;
import com.veltavio.common.model.addr.GpsAddrInfo;
import com.veltavio.common.ui.SharedPrefs;

/**
 * The user's last located province and city, as the locating helper stores them.
 */
public class AddressHelper {

    /** Hears the address; each name leads to the other. */
    public interface AddressCallback {

        default void onParsed(String province, String city) {
            onCityLoaded(province, city);
        }

        default void onCityLoaded(String province, String city) {
        }
    }

    public void parseAddress(AddressCallback callback) {
        String json = SharedPrefs.getCommon().getString("gps_addr_info", "");
        GpsAddrInfo info = null;
        try {
            info = new Gson().fromJson(json, GpsAddrInfo.class);
        } catch (RuntimeException e) {
            // not a stored address
        }
        String province = info == null || info.getProvince() == null ? "" : info.getProvince();
        String city = info == null || info.getCity() == null ? "" : info.getCity();
        callback.onParsed(province, city);
    }

    public void loadCity(AddressCallback callback) {
        parseAddress(callback);
    }
}
