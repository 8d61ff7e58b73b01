/*
 * Gson-mapped settings for the world horn feature: its price and an on/off status.
 */
package com.veltavio.zenraren.common.bean.live;

import com.google.gson.annotations.SerializedName;

public class LiveWorldHornInfo {

    @SerializedName("world_speak_price")
    private int hornPrice;

    /**世界喇叭功能状态: 0关闭;1开启*/
    @SerializedName("world_speak_status")
    private int hornStatus;

    public int getHornPrice() {
        return hornPrice;
    }

    public void setHornPrice(int hornPrice) {
        this.hornPrice = hornPrice;
    }

    public int getHornStatus() {
        return hornStatus;
    }

    public void setHornStatus(int hornStatus) {
        this.hornStatus = hornStatus;
    }

    /**
     * Only status 1 counts as open; 0, the int default when the key is missing, and any other
     * value read as closed.
     */
    public boolean isHornOpen() {

        return hornStatus == 1;
    }
}
