/*
 * Carries one LiveGoodsInfo.LiveMineGoods from the constructor; the field has no setter and is
 * read through getLiveMineGoods.
 */
package com.veltavio.zenraren.live.model.event;

import com.veltavio.zenraren.live.model.LiveGoodsInfo;

public class EventGoodsChange {
    LiveGoodsInfo.LiveMineGoods bean;

    public EventGoodsChange(LiveGoodsInfo.LiveMineGoods bean) {
        this.bean = bean;
    }

    public LiveGoodsInfo.LiveMineGoods getLiveMineGoods() {
        return bean;
    }
}
