/*
 * Models the state of one quiz question: title, answer options, revive card name, tips, progress
 * and the count of revive cards used. It also holds flags for revive, spectator, end, answer
 * permission and correctness. Flags are stored as raw strings from Gson-mapped keys and read back
 * through boolean helpers that treat only "1" as true. Some flags expose both the raw string and
 * the boolean, while isEnd and isAllowAnswer expose only the boolean.
 */
package com.veltavio.zenraren.live.model;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>问答问题列表信息</p>
 */

public class LiveQATopicListBean {

    /**
     * <p>问答标题</p>
     */
    private String title;

    /**
     * <p>问答选项</p>
     */
    private List<LiveQATopicItemBean> options;

    /**
     * <p>是否可以复活</p>
     */
    @SerializedName("is_revive")
    private String isRevive;

    /**
     * <p>是否是观战者</p>
     */
    @SerializedName("is_guest")
    private String isWatch;

    /**
     * <p>复活卡名称</p>
     */
    @SerializedName("revive_card")
    private String reviveCard;

    /**
     * <p>复活失败提示</p>
     */
    private String tips;

    /**
     * <p>题目进度</p>
     */
    @SerializedName("current_question")
    private String currentQuestion;

    /**
     * <p>是否已结束</p>
     */
    @SerializedName("is_end")
    private String isEnd;

    /**
     * <p>是否可以回答</p>
     */
    @SerializedName("allow_answer")
    private String isAllowAnswer;

    /**
     * <p>是否答对</p>
     */
    @SerializedName("result")
    private String isRight;

    /**
     * <p>是否使用复活卡</p>
     */
    @SerializedName("use_revive_num")
    private String useReviveNum;

    /**
     * <p>问答标题</p>
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * <p>问答选项</p>
     */
    public List<LiveQATopicItemBean> getOptions() {
        // May be null when the options key is absent. There is no empty-list fallback.
        return options;
    }

    public void setOptions(List<LiveQATopicItemBean> options) {
        this.options = options;
    }

    /**
     * <p>是否可以复活</p>
     */
    public String getIsRevive() {
        return isRevive;
    }

    /**
     * Compares the literal "1" first, so a null field returns false instead of throwing.
     */
    public boolean isRevive() {
        return "1".equals(isRevive);
    }


    public void setIsRevive(String isRevive) {
        this.isRevive = isRevive;
    }

    /**
     * <p>复活卡名称</p>
     */
    public String getReviveCard() {
        return reviveCard;
    }

    public void setReviveCard(String reviveCard) {
        this.reviveCard = reviveCard;
    }

    /**
     * <p>复活失败提示</p>
     */
    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * <p>题目进度</p>
     */
    public String getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(String currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    /**
     * <p>是否已结束</p>
     */
    public boolean isEnd() {
        // This flag has no raw string getter; callers see only the boolean.
        return "1".equals(isEnd);
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * <p>是否可以回答</p>
     */
    public boolean isAllowAnswer() {
        // Same "1"-only rule, so a missing allow_answer key means answering is not allowed.
        return "1".equals(isAllowAnswer);
    }

    public void setIsAllowAnswer(String isAllowAnswer) {
        this.isAllowAnswer = isAllowAnswer;
    }

    /**
     * <p>是否答对</p>
     */
    public String getIsRight() {
        return isRight;
    }

    /**
     * Backed by the result key. Any value other than "1", including null, counts as a wrong
     * answer.
     */
    public boolean isRight() {
        return "1".equals(isRight);
    }

    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

    /**
     * <p>是否是观战者</p>
     */
    public String getIsWatch() {
        // Backed by the is_guest key, not by a key named after the field, through its
        // SerializedName.
        return isWatch;
    }

    public boolean isWatch() {
        return "1".equals(isWatch);
    }

    public void setIsWatch(String isWatch) {
        this.isWatch = isWatch;
    }

    /**
     * <p>是否使用复活卡</p>
     */
    public String getUseReviveNum() {
        // Falls back to "0" when the value is null or empty, so callers never get null or an empty
        // string.
        return StringUtils.isEmpty(useReviveNum) ? "0" : useReviveNum;
    }

    public void setUseReviveNum(String useReviveNum) {
        this.useReviveNum = useReviveNum;
    }
}
