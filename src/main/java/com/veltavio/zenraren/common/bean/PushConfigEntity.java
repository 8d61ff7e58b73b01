package com.veltavio.zenraren.common.bean;

/**
 * Holds the full set of push-notification settings. There are switches for private messages,
 * go-live reminders, stranger messages, comments, replies, reply reminders and trending posts. A
 * do-not-disturb flag comes with its start and end. Every value, the schedule bounds included, is
 * an unparsed string that the class only stores and returns, with no defaults, validation or
 * conversion. It shares three switches with PeiPushConfigEntity and adds the schedule and the
 * post-related switches.
 */
public class PushConfigEntity {
    /**
     * 私信推送
     */
    private String is_letter_on;
    /**
     * 开播提醒
     */
    private String is_start_show_on;
    /**
     * 陌生人私信
     */
    private String is_stranger_on;
    /**
     * 勿扰时间
     */
    private String is_scheduled;
    /**
     * 开始
     */
    private String schedule_from;
    /**
     * 结束。
     */
    private String schedule_to;

    /**
     * 评论推送
     */
    private String is_reviews_on;
    /**
     * 回复推送
     */
    private String is_replies_on;
    /**
     * 回复提醒推送
     */
    private String is_re_replies_on;
    /**
     * 热门提醒推送
     */
    private String is_hot_post_on;

    public String getIs_start_show_on() {
        return is_start_show_on;
    }

    public void setIs_start_show_on(String is_start_show_on) {
        this.is_start_show_on = is_start_show_on;
    }

    public String getIs_letter_on() {
        return is_letter_on;
    }

    public void setIs_letter_on(String is_letter_on) {
        this.is_letter_on = is_letter_on;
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
