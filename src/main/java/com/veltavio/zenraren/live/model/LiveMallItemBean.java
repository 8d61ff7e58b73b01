/*
 * One bean serves both for shop items decoded from JSON and for header and footer rows in the same
 * list, told apart by itemType through isHeader and isFooter. Prices, discount and num stay
 * strings, while condition and itemType are ints. A missing item_type therefore gives 0, an
 * ordinary item.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** An item of the live shop; itemType 1 is the header row, 2 the footer row, 0 an item. */
public class LiveMallItemBean {

    private String id;
    @SerializedName("prop_id")
    private String propId;
    private String name;
    private String icon;
    private String description;
    /**
     * origTqcoin and curTqcoin hold the two prices as raw strings, so comparing them needs parsing
     * and either may be null.
     */
    @SerializedName("orig_tqcoin")
    private String origTqcoin;
    @SerializedName("cur_tqcoin")
    private String curTqcoin;
    private String discount;
    private String num;
    /**
     * condition is 0 when absent; conditionText is decoded on its own, and nothing here ties the
     * two together.
     */
    private int condition;
    @SerializedName("condition_text")
    private String conditionText;
    @SerializedName("item_type")
    private int itemType;
    /**
     * loveHeart defaults to false when love_heart is absent.
     */
    @SerializedName("love_heart")
    private boolean loveHeart;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrigTqcoin() {
        return origTqcoin;
    }

    public void setOrigTqcoin(String origTqcoin) {
        this.origTqcoin = origTqcoin;
    }

    public String getCurTqcoin() {
        return curTqcoin;
    }

    public void setCurTqcoin(String curTqcoin) {
        this.curTqcoin = curTqcoin;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public String getConditionText() {
        return conditionText;
    }

    public void setConditionText(String conditionText) {
        this.conditionText = conditionText;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isLoveHeart() {
        return loveHeart;
    }

    public void setLoveHeart(boolean loveHeart) {
        this.loveHeart = loveHeart;
    }

    /**
     * True only for itemType 1. An item with item_type 2 gives false here and true from isFooter,
     * while 0 or any other value gives false from both.
     */
    public boolean isHeader() {
        return itemType == 1;
    }

    public boolean isFooter() {
        return itemType == 2;
    }

}
