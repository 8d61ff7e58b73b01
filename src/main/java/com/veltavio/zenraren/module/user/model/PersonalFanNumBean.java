package com.veltavio.zenraren.module.user.model;

/**
 * The counts and relation flags in the head of a personal page: fans, follows, moment likes,
 * whether the user follows this account ("1") and has blocked it ("1").
 */
public class PersonalFanNumBean {
    private String fans_num;
    private String follow_num;
    private String moment_like_num;
    private String is_follow;
    private String is_black;

    public String getFans_num() {
        return fans_num;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public String getMoment_like_num() {
        return moment_like_num;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getIs_black() {
        return is_black;
    }

    public void setIs_black(String is_black) {
        this.is_black = is_black;
    }
}
