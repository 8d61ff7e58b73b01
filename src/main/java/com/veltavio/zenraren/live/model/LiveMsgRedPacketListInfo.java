/*
 * Wraps a list of red packet records. Each record holds a sender name, a value, wish text and an
 * appear time, all kept as strings and passed through unchanged.
 */
package com.veltavio.zenraren.live.model;

import java.util.List;

/**
 * <p>红包记录</p>
 */

public class LiveMsgRedPacketListInfo {

    /**
     * Null until setList is called. getList returns it as is, with no empty-list fallback.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Unlike the message bean, appear_time here is a String, so callers must format or parse it
     * themselves.
     */
    public static class ListBean {
        /**
         * 主播名称
         */
        private String send_name;

        /**
         * 红包价值
         */
        private String total_value;

        /**
         * 红包文字描述
         */
        private String wish;

        /**
         * 时间
         */
        private String appear_time;

        public String getSendName() {
            return send_name;
        }

        public void setSendName(String send_name) {
            this.send_name = send_name;
        }

        public String getTotalValue() {
            return total_value;
        }

        public void setTotalValue(String total_value) {
            this.total_value = total_value;
        }

        public String getWish() {
            return wish;
        }

        public void setWish(String wish) {
            this.wish = wish;
        }

        public String getAppearTime() {
            return appear_time;
        }

        public void setAppearTime(String appear_time) {
            this.appear_time = appear_time;
        }
    }
}
