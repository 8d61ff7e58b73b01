/*
 * Extends LiveGiftInfo with free-gift claim rules: the most gifts taken at once, the seconds
 * between claims and the default claim count. The ints read 0 when never set, and Serializable is
 * already inherited from LiveGiftInfo.
 */
package com.veltavio.zenraren.common.bean.live;

import java.io.Serializable;

public class LiveFreeGiftConfInfo extends LiveGiftInfo implements Serializable{
    private int sizeLimit;//一次领取数目上线
    private int timeLag;//领取时间间隔秒数
    private int defaultCount;//默认礼物领取数量

    public int getSizeLimit() {
        return sizeLimit;
    }

    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public int getTimeLag() {
        return timeLag;
    }

    public void setTimeLag(int timeLag) {
        this.timeLag = timeLag;
    }

    public int getDefaultCount() {
        return defaultCount;
    }

    public void setDefaultCount(int defaultCount) {
        this.defaultCount = defaultCount;
    }
}
