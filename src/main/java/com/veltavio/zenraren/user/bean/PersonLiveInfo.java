/*
 * Summary of a person's live activity: a nested live-status bean, chat room info, follow count and
 * follow state, and a wealth level. doExtra forwards the post-parse hook to the nested chat room
 * info, so that object gets its own processing whenever this one does. LiveInfoBean has no hook,
 * and its strings are returned as stored.
 */
package com.veltavio.zenraren.user.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

public class PersonLiveInfo implements IDoExtra {

    private LiveInfoBean live_info;

    /**
     * Handled by doExtra, unlike live_info.
     */
    private PersonalChatRoomInfo chat_room_info;//聊天室信息
    private String follow_num;//关注数

    public PersonalChatRoomInfo getChat_room_info() {
        return chat_room_info;
    }

    public void setChat_room_info(PersonalChatRoomInfo chat_room_info) {
        this.chat_room_info = chat_room_info;
    }


    public LiveInfoBean getLive_info() {
        return live_info;
    }

    public void setLive_info(LiveInfoBean live_info) {
        this.live_info = live_info;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    private String is_follow;//是否关注

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    private String wealth_level;//土豪等级

    /**
     * The getter and setter types differ: the level is stored as a String and converted to an int
     * through StringUtils.stringToInt on every read.
     */
    public int getWealth_level() {
        return StringUtils.stringToInt(wealth_level);
    }

    public void setWealth_level(String wealth_level) {
        this.wealth_level = wealth_level;
    }


    @Override
    public void doExtra(IResponseInfo iResponseInfo) {
        // The chat room object can be absent, so the forward happens only when it exists.
        if (chat_room_info != null) {
            chat_room_info.doExtra(iResponseInfo);
        }
    }

    /**
     * Plain string holder with no doExtra, so none of its values are post-processed.
     */
    public static class LiveInfoBean {
        /**
         * 直播状态
         */
        private String live_status;
        private String last_online_time;
        private String live_push;
        /**
         * 收礼价值
         */
        private String receive_gift_value;


        public String getReceive_gift_value() {
            return receive_gift_value;
        }

        public void setReceive_gift_value(String receive_gift_value) {
            this.receive_gift_value = receive_gift_value;
        }

        public String getLive_status() {
            return live_status;
        }

        public void setLive_status(String live_status) {
            this.live_status = live_status;
        }

        public String getLast_online_time() {
            return last_online_time;
        }

        public void setLast_online_time(String last_online_time) {
            this.last_online_time = last_online_time;
        }

        public String getLive_push() {
            return live_push;
        }

        public void setLive_push(String live_push) {
            this.live_push = live_push;
        }
    }

}
