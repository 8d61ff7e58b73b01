/*
 * Describes a gift in the backpack: title, amount in fen, present flag, money price and coin
 * price. After a response is parsed, doExtra derives money from amount. Whenever amount is
 * present, this overwrites any money value that came with the data.
 */
package com.veltavio.zenraren.live.model;

import android.text.TextUtils;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * <p>礼品背包礼物信息</p>
 */
public class LivePackageItemInfo implements IDoExtra, Serializable {
    /**
     * <p>礼物名称</p>
     */
    private String title;
    /**
     * <p>金额（分）</p>
     */
    private String amount;
    /**
     * <p> 0 or 1</p>
     */
    private String present;
    /**
     * <p>价格(相等于多少钱)</p>
     */
    private String money;
    /**
     * <p>价格 (相等于多少币)</p>
     */
    private String tqbean;

    /**
     * <p>礼物名称</p>
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * <p>金额（分）</p>
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * <p>0 or 1</p>
     */
    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    /**
     * <p>价格(相等于多少钱)</p>
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * <p>价格 (相等于多少币)</p>
     */
    public String getTqbean() {
        return tqbean;
    }

    public void setTqbean(String tqbean) {
        this.tqbean = tqbean;
    }

    /**
     * Recomputes money only when amount is non-empty. Otherwise money keeps whatever value was
     * set.
     */
    @Override
    public void doExtra(IResponseInfo iResponseInfo) {
        if (!TextUtils.isEmpty(amount)) {
            // Divides the amount in fen by 100 and formats it with a yuan sign and two decimals,
            // so "1250" becomes ¥12.50. A non-numeric amount makes Long.valueOf throw
            // NumberFormatException.
            setMoney(new DecimalFormat("¥0.00").format((float) Long.valueOf(amount) / 100));
        }
    }
}
