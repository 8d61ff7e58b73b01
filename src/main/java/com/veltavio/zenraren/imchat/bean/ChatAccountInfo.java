package com.veltavio.zenraren.imchat.bean;

/**
 * What the server says about chatting with one account: whether the big-spender check applies,
 * whether private letters to them are blocked and until when, whether a greeting is still open.
 */
public class ChatAccountInfo {

    private boolean needDaGuanCheck;
    private boolean letterLess;
    private String black_time;
    private boolean callSayHello;

    public boolean isNeedDaGuanCheck() {
        return needDaGuanCheck;
    }

    public void setNeedDaGuanCheck(boolean needDaGuanCheck) {
        this.needDaGuanCheck = needDaGuanCheck;
    }

    public boolean isLetterLess() {
        return letterLess;
    }

    public void setLetterLess(boolean letterLess) {
        this.letterLess = letterLess;
    }

    public String getBlack_time() {
        return black_time;
    }

    public void setBlack_time(String black_time) {
        this.black_time = black_time;
    }

    public boolean isCallSayHello() {
        return callSayHello;
    }

    public void setSayHello(boolean sayHello) {
        this.callSayHello = sayHello;
    }
}
