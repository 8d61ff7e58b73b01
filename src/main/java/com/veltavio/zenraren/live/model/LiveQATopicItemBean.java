/*
 * Holds one answer option decoded from JSON: its id and title, the num and percent values, whether
 * it is right and whether the viewer picked it.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** One option of a quiz question. */
public class LiveQATopicItemBean {

    private String id;
    private String title;
    private String num;
    /**
     * percent decodes into a float and is 0 when absent; no range is enforced here.
     */
    private float percent;
    /**
     * right and mySelected are independent, so an option can be chosen and correct, either one, or
     * neither; both default to false.
     */
    private boolean right;
    @SerializedName("my_selected")
    private boolean mySelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isMySelected() {
        return mySelected;
    }

    public void setMySelected(boolean mySelected) {
        this.mySelected = mySelected;
    }

}
