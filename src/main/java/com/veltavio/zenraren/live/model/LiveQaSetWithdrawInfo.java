package com.veltavio.zenraren.live.model;

/** The answer to a quiz bonus withdrawal. */
public class LiveQaSetWithdrawInfo {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
