/*
 * Push configuration held in nine string fields, each named in snake_case with a matching getter
 * and setter. Flags and schedule bounds alike are plain strings. The class does no parsing or
 * range checks and returns whatever was stored, or null if nothing was set.
 */
package com.veltavio.zenraren.imchat.model;

/**
 * 推送配置
 */
public class PushConfigEntity {

    /**
     * The stranger setting is a string like the other flags, not a boolean.
     */
    private String is_stranger_on;
    /**
     * Stored independently of schedule_from and schedule_to; setting one never changes the others.
     */
    private String is_scheduled;
    /**
     * Start of the schedule as raw text; its format is not checked here.
     */
    private String schedule_from;
    /**
     * End of the schedule, also unchecked; nothing here compares it with schedule_from.
     */
    private String schedule_to;
    private String is_reviews_on;
    private String is_replies_on;
    private String is_re_replies_on;
    private String is_hot_post_on;
    private String is_in_app_notify_on;

    public String getIs_in_app_notify_on() {
        return is_in_app_notify_on;
    }

    public void setIs_in_app_notify_on(String is_in_app_notify_on) {
        this.is_in_app_notify_on = is_in_app_notify_on;
    }

    public void setIs_stranger_on(String is_stranger_on) {
        this.is_stranger_on = is_stranger_on;
    }

    public void setIs_scheduled(String is_scheduled) {
        this.is_scheduled = is_scheduled;
    }

    public void setSchedule_from(String schedule_from) {
        this.schedule_from = schedule_from;
    }

    public void setSchedule_to(String schedule_to) {
        this.schedule_to = schedule_to;
    }

    public void setIs_reviews_on(String is_reviews_on) {
        this.is_reviews_on = is_reviews_on;
    }

    public void setIs_replies_on(String is_replies_on) {
        this.is_replies_on = is_replies_on;
    }

    public void setIs_re_replies_on(String is_re_replies_on) {
        this.is_re_replies_on = is_re_replies_on;
    }

    public String getIs_stranger_on() {
       return is_stranger_on;
    }

    public String getIs_scheduled() {
       return is_scheduled;
    }

    public String getSchedule_from() {
       return schedule_from;
    }

    public String getSchedule_to() {
       return schedule_to;
    }

    public String getIs_reviews_on() {
       return is_reviews_on;
    }

    public String getIs_replies_on() {
      return is_replies_on;
    }

    public String getIs_re_replies_on() {
       return is_re_replies_on;
    }

    public String getIs_hot_post_on() {
    	return is_hot_post_on;
    }
    
    public void setIs_hot_post_on(String is_hot_post_on) {
    	this.is_hot_post_on = is_hot_post_on;
    }
}
