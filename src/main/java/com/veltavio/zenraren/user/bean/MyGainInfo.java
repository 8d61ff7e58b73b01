/*
 * Data record for the income page. It holds three sets of amounts, one for calls, one for chat and
 * one unprefixed, and each set has a received amount, a remaining amount and a help document
 * address. It also holds consortia texts, agreement fields, remarks and a review flag. Field names
 * follow the response's snake-case keys. Some accessors use camelCase names over them, for example
 * getIsChecked over is_checked and getLeftAmount over left_amount. Amounts stay Strings, so
 * callers must parse them before doing arithmetic. isVerify is the only derived value.
 */
package com.veltavio.zenraren.user.bean;

import java.util.List;

public class MyGainInfo {

    //申请状态
    private String apply_status;
    /**
     * The call_* fields mirror the chat_* fields below: received amount, remaining amount and help
     * document.
     */
    private String call_receive_amount;
    private String call_left_amount;
    private String call_help_docs;
    /**
     * The unprefixed receive_amount, left_amount and help_docs are reached through
     * getReceiveAmount, getLeftAmount and getHelpDocs.
     */
    private String receive_amount;
    private String chat_receive_amount;
    private String chat_left_amount;
    private String chat_help_docs;
    /**
     * chat_status has no call_ counterpart here; apply_status is the only other status field.
     */
    private String chat_status;

    private String consortia_title;
    private String consortia_docs;

    private String left_amount;
    //提成帮助文档地址
    private String help_docs;
    //审核标志
    private String is_checked;
    //是否签署提成协议
    private int is_agreement;
    private String agreement_id;
    /**
     * remarks is null if nothing sets it. Check it before iterating.
     */
    private List<String> remarks;
    private String agreement_content;

    public String getChat_status() {
        return chat_status;
    }

    public void setChat_status(String chat_status) {
        this.chat_status = chat_status;
    }

    public String getConsortia_title() {
        return consortia_title;
    }

    public void setConsortia_title(String consortia_title) {
        this.consortia_title = consortia_title;
    }

    public String getConsortia_docs() {
        return consortia_docs;
    }

    public void setConsortia_docs(String consortia_docs) {
        this.consortia_docs = consortia_docs;
    }

    public String getCall_help_docs() {
        return call_help_docs;
    }

    public void setCall_help_docs(String call_help_docs) {
        this.call_help_docs = call_help_docs;
    }

    public String getApply_status() {
        return apply_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }

    public String getCall_receive_amount() {
        return call_receive_amount;
    }

    public void setCall_receive_amount(String call_receive_amount) {
        this.call_receive_amount = call_receive_amount;
    }

    public String getCall_left_amount() {
        return call_left_amount;
    }

    public void setCall_left_amount(String call_left_amount) {
        this.call_left_amount = call_left_amount;
    }

    public int getIs_agreement() {
        return is_agreement;
    }

    public void setIs_agreement(int is_agreement) {
        this.is_agreement = is_agreement;
    }

    public String getAgreement_id() {
        return agreement_id;
    }

    public void setAgreement_id(String agreement_id) {
        this.agreement_id = agreement_id;
    }

    public List<String> getRemarks() {
        return remarks;
    }

    public void setRemarks(List<String> remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns the raw flag. isVerify gives the boolean reading of it.
     */
    public String getIsChecked() {
        return is_checked;
    }

    public void setIsChecked(String is_checked) {
        this.is_checked = is_checked;
    }

    public String getReceiveAmount() {
        return receive_amount;
    }

    public void setReceiveAmount(String receive_amount) {
        this.receive_amount = receive_amount;
    }

    public String getLeftAmount() {
        return left_amount;
    }

    public void setLeftAmount(String left_amount) {
        this.left_amount = left_amount;
    }

    public String getHelpDocs() {
        return help_docs;
    }

    public void setHelpDocs(String help_docs) {
        this.help_docs = help_docs;
    }

    public String getAgreement_content() {
        return agreement_content;
    }

    public void setAgreement_content(String agreement_content) {
        this.agreement_content = agreement_content;
    }

    public String getChat_receive_amount() {
        return chat_receive_amount;
    }

    public void setChat_receive_amount(String chat_receive_amount) {
        this.chat_receive_amount = chat_receive_amount;
    }

    public String getChat_left_amount() {
        return chat_left_amount;
    }

    public void setChat_left_amount(String chat_left_amount) {
        this.chat_left_amount = chat_left_amount;
    }

    public String getChat_help_docs() {
        return chat_help_docs;
    }

    public void setChat_help_docs(String chat_help_docs) {
        this.chat_help_docs = chat_help_docs;
    }

    /**
     * True only for exactly "1"; for example "1" gives true, while "0", "true" or null give false.
     * The null check comes first, so a missing flag never throws.
     */
    public boolean isVerify() {
        return is_checked != null && is_checked.equals("1");
    }
}
