/*
 * Holds one draw: the cards from card_list and the count from remain_num, which stays 0 when the
 * field is absent.
 */
package com.veltavio.zenraren.cp.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CP抽牌：一组卡片和今日剩余换牌次数
 */
public class CPHomeListBean implements IDoExtra {

    @SerializedName("card_list")
    private List<CPHomeItemBean> cardList;
    @SerializedName("remain_num")
    private int remainNum;

    /**
     * The cards are nested, so the parser's doExtra pass reaches them only through this one.
     */
    @Override
    public void doExtra(IResponseInfo resp) {
        // A missing card_list or a null entry in it is skipped instead of throwing during the
        // parse.
        if (cardList != null) {
            for (CPHomeItemBean card : cardList) {
                if (card != null) {
                    card.doExtra(resp);
                }
            }
        }
    }

    public List<CPHomeItemBean> getCardList() {
        return cardList;
    }

    public int getRemainNum() {
        return remainNum;
    }
}
