/*
 * Answers connectivity, carrier and location questions by querying system services, mostly through
 * the application context. getNetworkTypeName maps the active network from ConnectivityManager to
 * "wifi", "2G" to "5G" or "NON". isWifi and isMobile compare against those labels, so they share
 * that mapping. The methods handle a null context or a failing service call differently. Some
 * guard and return a fallback (false, -1, "NON" or an empty string), while others let the
 * exception reach the caller. No state is kept between calls, and TAG only labels log lines.
 */
package com.veltavio.common.ui;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.evterix.lib.utils.Logger2;

public class NetworkUtils2 {

    private final static String TAG = NetworkUtils2.class.getSimpleName();

    public static boolean isNetworkAvailable(Context context){
        // Returns false for a null context, when there is no active network, or when the lookup
        // throws. Otherwise it reports whether the active network is available, which is a
        // different flag from being connected.
        if(context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null){
                    return info.isAvailable();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return false;
    }

    public static boolean isWifiAvailable(Context context) {
        // Looks up the Wi-Fi entry by type rather than the active network, so the answer does not
        // depend on which network is active. A null context or a missing Wi-Fi entry gives false.
        // Nothing is caught here.
        if(context != null) {
            ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != info){
                return info.isAvailable();
            }
        }
        return false;

    }

    public static boolean isUsingMobileNetwork(Context context){
        // Scans every network entry for a mobile type that is both connected and available, and
        // stops at the first match. A null context throws inside the try and ends as false with an
        // error log. The final result is logged at info level in every case.
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            for (int i = 0; i < infos.length; i++) {
                if (infos[i] != null) {
                    int type = infos[i].getType();
                    if (isMobileNetworkType(type)) {
                        if (infos[i].isConnected() && infos[i].isAvailable()) {
                            result = true;
                            break;
                        }
                    }

                } else {
                    // A null entry ends the scan, so later entries are not checked and the result
                    // stays false unless an earlier entry matched.
                    break;
                }
            }
        }catch (Exception ex){
            Logger2.e(TAG, "exception:isUsingMobileNetwork " + ex.getLocalizedMessage());
            ex.printStackTrace();
        }
        Logger2.i(TAG, "isUsingMobileNetwork " + result);
        return result;

    }


    public static boolean isMobileNetworkType(int t) {
        //需要排除宽带网络TYPE_ETHERNET(9), TYPE_WIMAX (6),
        boolean result = false;
        switch (t) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                result = true;
                break;
        }
        return result;
    }

    public static boolean isWifi(Context context){

        return "wifi".equals(getNetworkTypeName(context));

    }

    public static boolean isMobile(Context context){

        // Each comparison calls getNetworkTypeName again, stopping at the first match, so up to
        // four lookups happen. A mobile subtype outside that mapping yields "NON" and counts as
        // not mobile.
        return "2G".equals(getNetworkTypeName(context)) || "3G".equals(getNetworkTypeName(context)) || "4G".equals(getNetworkTypeName(context)) || "5G".equals(getNetworkTypeName(context));

    }

    public static int getActiveNetworkType(Context context){
        // Returns -1 for a null context, for no active network, or for an active network that is
        // not available. Otherwise it returns the ConnectivityManager type constant.
        int type = -1;
        if(context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                type = info.getType();
            }
        }
        return type;

    }

    public static String getNetworkTypeName(Context context) {
        // Example: an active LTE network gives "4G". Wi-Fi gives "wifi" without checking the
        // subtype. An unlisted subtype, or no active network at all, keeps "NON". Exceptions, such
        // as one from a null context, are caught and also give "NON".
        String result  = "NON";
        try {
            NetworkInfo aNetworkInfo =  getActiveNetworkInfo(context);
            if (aNetworkInfo != null) {
                if (aNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    result = "wifi";
                } else {
                    switch (aNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            result = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            result = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            result = "4G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            result = "5G";
                            break;
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // Throws for a null context. In this class it is reached only from getNetworkTypeName,
        // which catches that exception.
        ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /** 获取运营商名称 */
    public static String getCarrierName(Context context) {
        // Matches the start of the SIM operator code against fixed prefixes and returns the paired
        // short name. An unmatched code, a null code or any exception yields an empty string.
        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            final String operator = tm.getSimOperator();
            if (operator != null) {
                if (operator.startsWith("46000") || operator.startsWith("46002")) {
                    return "CMCC";
                } else if (operator.startsWith("46001")) {
                    return "CUCC";

                } else if (operator.startsWith("46003")) {
                    return "CTCC";
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /** 判断地理位置是否打开 */
    public static boolean isLocationEnabled(Context context) {
        // Returns true when either the GPS or the network location provider is enabled. If the
        // lookup or a provider check throws, any flag set before the exception keeps its value and
        // the rest stay false.
        boolean isGPSEnabled = false, isNetEnabled = false;
        try {
            LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            isGPSEnabled = mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetEnabled = mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGPSEnabled || isNetEnabled;
    }

    public static String getSimOperator(Context context){

        // Returns the raw operator code, or "unknow" when that code is empty. Unlike
        // getCarrierName, it has no null or exception guard and uses the passed context directly
        // rather than its application context.
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String result = tm.getSimOperator();
        if (!(result.length() > 0)) {
            result = "unknow";
        }
        return result;

    }

    /**
     * 获取网络类型
     *
     * @return 0x01:2G/3G 或 0x02:WIFI
     */
    public static int getNetworkTypeCode(Context context) {
        // Starts at 0x01, so no active network, a mobile network, and any type other than Wi-Fi
        // all return 0x01. Only an active Wi-Fi network returns 0x02.
        int type = 0x01;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            int activeType = info.getType();
            if (activeType == ConnectivityManager.TYPE_MOBILE) {
                type = 0x01;
            } else if (activeType == ConnectivityManager.TYPE_WIFI) {
                type = 0x02;
            }
        }
        return type;
    }

    /**
     * 获取属于手机自身的 MAC 地址
     */
    public static String getWifiMacAddress(Context context) {
        // Gets the Wi-Fi service from the passed context rather than its application context. It
        // returns whatever address the current connection info reports, without any guard.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }
}
