/*
 * Wraps the single content string decoded from JSON; content stays null when the key is absent.
 */
package com.veltavio.zenraren.live.model;

/** The co-hosting introduction text. */
public class LiveConferenceIntroduce {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
