/*
 * Models a live-room red packet message. The top level holds an icon, a count and a countdown
 * value, and a nested InfoBean holds the packet's id, host, sender name, value, text, wish and
 * appear time. Every accessor reads or writes its field directly, with no parsing or checks, so
 * values come back exactly as they were set. The nested bean keeps snake_case field names but
 * exposes camelCase accessors, so anything that binds by field name sees the snake_case names.
 */
package com.veltavio.zenraren.live.model;

/**
 * <p>直播 红包消息</p>
 */
public class LiveMsgRedPacketInfo {

    /**
     * <p>红包在大头像上显示的eop链接</p>
     */
    private String icon;

    /**
     * <p> 	红包数量</p>
     */
    private int num;

    /**
     * <p> 	（红包到达计时器缩短几秒）</p>
     */
    private int countdown;

    /**
     * Nested packet details. This is null until setInfo is called, so callers of getInfo must
     * handle null.
     */
    private InfoBean info;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Declared static, so each instance holds no reference to an outer LiveMsgRedPacketInfo and
     * can be built on its own.
     */
    public static class InfoBean {

        /**
         * 红包ID
         */
        private String red_packet_id;

        /**
         * 红包主播
         */
        private String host_uuid;

        /**
         * 主播名称
         */
        private String send_name;

        /**
         * 主播头像
         */
        private String icon;

        /**
         * 红包价值
         */
        private String total_value;

        /**
         * 红包文字描述
         */
        private String word;

        /**
         * 赠送的星愿券描述
         */
        private String wish;

        /**
         * 时间
         */
        private long appear_time;

        /**
         * The accessor names differ from the snake_case field names. Renaming a field leaves
         * callers unchanged but changes the name that field-based binding sees.
         */
        public String getRedPacketId() {
            return red_packet_id;
        }

        public void setRedPacketId(String red_packet_id) {
            this.red_packet_id = red_packet_id;
        }

        public String getHostUuid() {
            return host_uuid;
        }

        public void setHostUuid(String host_uuid) {
            this.host_uuid = host_uuid;
        }

        public String getSendName() {
            return send_name;
        }

        public void setSendName(String send_name) {
            this.send_name = send_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTotalValue() {
            return total_value;
        }

        public void setTotalValue(String total_value) {
            this.total_value = total_value;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getWish() {
            return wish;
        }

        public void setWish(String wish) {
            this.wish = wish;
        }

        /**
         * Appear time is a long here, while the record list bean stores its appear_time as a
         * String.
         */
        public long getAppearTime() {
            return appear_time;
        }

        public void setAppearTime(long appear_time) {
            this.appear_time = appear_time;
        }
    }
}
