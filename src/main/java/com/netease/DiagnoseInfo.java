/*
 * Holds the results of one network diagnosis run: a token, local connection details and per-target
 * results for ping, traceroute, tcp, dns and image requests. Each result map is keyed by string
 * and starts out empty, while localInfo starts null until set. Getters return the live maps, so
 * callers fill them in place, and setters replace a map wholesale without copying it.
 */
package com.netease;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;

/**
 * 诊断信息
 * 包括：ping,traceroute,http,tcp
 */

public class DiagnoseInfo {
    /**
     * Identifies the diagnosis run; null until set.
     */
    private String token;
    private LocalInfo localInfo;
    /**
     * Values are raw lists, so the element type of each traceroute entry is not fixed by this
     * class.
     */
    private ArrayMap<String, ArrayList> traceroutes = new ArrayMap<>();
    private ArrayMap<String, String> images = new ArrayMap<>();
    private ArrayMap<String, String> ping = new ArrayMap<>();
    /**
     * Like traceroutes, each tcp entry maps to an untyped list.
     */
    private ArrayMap<String, ArrayList> tcp = new ArrayMap<>();
    private ArrayMap<String, String> dns = new ArrayMap<>();

    /**
     * 本地信息
     */
    public static class LocalInfo {
        /**
         * All local details are kept as strings, including ping and connection state, so callers
         * must format them before storing.
         */
        private String ping;
        private String isConn;
        private String type;
        private String locIp;
        private String gateway;
        private String locDns;

        public String getPing() {
            return ping;
        }

        public void setPing(String ping) {
            this.ping = ping;
        }

        public String getIsConn() {
            return isConn;
        }

        public void setIsConn(String isConn) {
            this.isConn = isConn;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLocIp() {
            return locIp;
        }

        public void setLocIp(String locIp) {
            this.locIp = locIp;
        }

        public String getGateway() {
            return gateway;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public String getLocDns() {
            return locDns;
        }

        public void setLocDns(String locDns) {
            this.locDns = locDns;
        }
    }

    /**
     * 网络请求信息
     */
    private static class ImageInfo {
        /**
         * statuscode, time and size are ints that default to 0 when never set.
         */
        private String url;
        private int statuscode;
        private int time;
        private int size;
        private String header;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getStatuscode() {
            return statuscode;
        }

        public void setStatuscode(int statuscode) {
            this.statuscode = statuscode;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public LocalInfo getLocalInfo() {
        return localInfo;
    }

    public void setLocalInfo(LocalInfo localInfo) {
        this.localInfo = localInfo;
    }

    /**
     * Returns the same map instance held by this object, so additions made through it are stored
     * directly.
     */
    public ArrayMap<String, ArrayList> getTraceroutes() {
        return traceroutes;
    }

    /**
     * Passing null here makes later getTraceroutes calls return null instead of an empty map.
     */
    public void setTraceroutes(ArrayMap<String, ArrayList> traceroutes) {
        this.traceroutes = traceroutes;
    }

    public ArrayMap<String, String> getImages() {
        return images;
    }

    /**
     * Replaces the whole images map; earlier entries are dropped rather than merged.
     */
    public void setImages(ArrayMap<String, String> images) {
        this.images = images;
    }

    public ArrayMap<String, String> getPing() {
        return ping;
    }

    public void setPing(ArrayMap<String, String> ping) {
        this.ping = ping;
    }

    public ArrayMap<String, ArrayList> getTcp() {
        return tcp;
    }

    public void setTcp(ArrayMap<String, ArrayList> tcp) {
        this.tcp = tcp;
    }

    public ArrayMap<String, String> getDns() {
        return dns;
    }

    /**
     * The given map is stored as is, so later changes to it by the caller also show up here.
     */
    public void setDns(ArrayMap<String, String> dns) {
        this.dns = dns;
    }
}
