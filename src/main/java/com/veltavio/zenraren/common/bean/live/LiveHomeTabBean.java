/*
 * Keeps an int id and a title. The id is a primitive, so an unset one reads 0, not null.
 */
package com.veltavio.zenraren.common.bean.live;

import java.io.Serializable;

/**
 * A tab of the live home page.
 */
public class LiveHomeTabBean implements Serializable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
