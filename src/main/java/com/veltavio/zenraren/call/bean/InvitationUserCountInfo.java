/*
 * Holds two int counts, remaining and total, parsed from the invite_user block of
 * CallHostSettingInfo. It is Serializable, so that enclosing Serializable object can be serialized
 * with it.
 */
package com.veltavio.zenraren.call.bean;

import java.io.Serializable;

/**
 * 被邀请人数信息
 */
public class InvitationUserCountInfo implements Serializable {
    private int remain_count;
    private int total_count;

    public int getRemain_count() {
        return remain_count;
    }

    public void setRemain_count(int remain_count) {
        this.remain_count = remain_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
