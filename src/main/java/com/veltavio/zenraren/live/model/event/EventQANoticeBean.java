/*
 * Tells which stage of a quiz a notice is about.
 */
package com.veltavio.zenraren.live.model.event;

/** A quiz notice: type "question", "answer" or "result". */
public class EventQANoticeBean {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Each check calls equals on the constant, so a null or unknown type makes all three return
     * false rather than throw.
     */
    public boolean isQuestion() {
        return "question".equals(type);
    }

    public boolean isAnswer() {
        return "answer".equals(type);
    }

    public boolean isResult() {
        return "result".equals(type);
    }

}
