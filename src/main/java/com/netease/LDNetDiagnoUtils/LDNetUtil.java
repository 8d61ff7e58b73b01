/*
 * Reads the device's network facts for the diagnosis. The active connection comes from
 * ConnectivityManager, with mobile subtypes mapped to a generation. A DNS lookup is timed and
 * returned as a map. The Wi-Fi address and gateway come from WifiManager as packed ints and are
 * converted to dotted text. The first non-loopback IPv4 address of an active interface is found,
 * and DNS servers are read from system properties by reflection. Every method is static and
 * returns null or a fixed text instead of throwing.
 */
package com.netease.LDNetDiagnoUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Facts about the device's network for the diagnosis: connection, type, local addresses and DNS, name lookups.
 */
public final class LDNetUtil {
    private LDNetUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager gives null, which the callers treat as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** "WIFI", "2G", "3G", "4G", "MOBILE" or "UNKNOWN". */
    public static String getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return "UNKNOWN";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, also report
        // "UNKNOWN".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "UNKNOWN";
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                // Any subtype not listed, including ones newer than LTE, falls back to "MOBILE".
                return "MOBILE";
        }
    }

    /**
     * Looks the domain up; "useTime" is the time taken in milliseconds (as text), "remoteInet" the addresses
     * (InetAddress[], null when the lookup failed).
     */
    public static Map<String, Object> getDomainIp(String domain) {
        Map<String, Object> result = new HashMap<>();
        // The time is taken around the lookup whether or not it succeeds, so a failed lookup still
        // has a "useTime".
        long start = System.currentTimeMillis();
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(domain);
        } catch (UnknownHostException | SecurityException e) {
            addresses = null;
        }
        // Stored as a String, so callers have to parse it to do arithmetic.
        result.put("useTime", String.valueOf(System.currentTimeMillis() - start));
        result.put("remoteInet", addresses);
        return result;
    }

    public static String getLocalIpByWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.getConnectionInfo() == null) return "wifi异常";
        return intToIp(wifi.getConnectionInfo().getIpAddress());
    }

    /** The gateway of the Wi-Fi network, e.g. "192.168.1.1". */
    public static String pingGateWayInWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Null when there is no Wi-Fi manager or no DHCP information.
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        return dhcp == null ? null : intToIp(dhcp.gateway);
    }

    /** The first IPv4 address of a network interface that is up and not the loopback. */
    public static String getLocalIpBy3G() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down and loopback interfaces are skipped. "First" follows
                // the order in which the system lists the interfaces.
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces or addresses gives null, the same as finding
            // none.
            return null;
        }
        return null;
    }

    /** The DNS server the system property net.&lt;name&gt; names ("dns1", "dns2"), or null. */
    public static String getLocalDns(String name) {
        try {
            // SystemProperties is not public API, so it is reached by reflection. A missing class,
            // a missing method, a denied call or an empty value all give null.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String value = (String) get.invoke(null, "net." + name);
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
