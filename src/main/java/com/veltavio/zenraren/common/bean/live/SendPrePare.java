/*
 * Gson-mapped limits for sending a red packet: minimum and maximum total value and count, plus a
 * list of suggested words. The limits are kept as the strings received, so callers must parse them
 * before comparing numbers.
 */
package com.veltavio.zenraren.common.bean.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendPrePare {

    // 最小总金额
    @SerializedName("total_value_min")
    private String valueMin;
    // 最小总个数
    @SerializedName("total_num_min")
    private String numMin;
    // 最大总金额
    @SerializedName("total_value_max")
    private String valueMax;
    // 最大总个数
    @SerializedName("total_num_max")
    private String numMax;
    // 红包词
    @SerializedName("word_list")
    private List<String> wordList;

    public String getValueMin() {
        return valueMin;
    }

    public void setValueMin(String valueMin) {
        this.valueMin = valueMin;
    }

    public String getNumMin() {
        return numMin;
    }

    public void setNumMin(String numMin) {
        this.numMin = numMin;
    }

    public String getValueMax() {
        return valueMax;
    }

    public void setValueMax(String valueMax) {
        this.valueMax = valueMax;
    }

    public String getNumMax() {
        return numMax;
    }

    public void setNumMax(String numMax) {
        this.numMax = numMax;
    }

    /**
     * Returns the field itself, null when word_list is absent, so changes made through it affect
     * this object.
     */
    public List<String> getWordList() {
        return wordList;
    }

    public void setWordList(List<String> wordList) {
        this.wordList = wordList;
    }
}
