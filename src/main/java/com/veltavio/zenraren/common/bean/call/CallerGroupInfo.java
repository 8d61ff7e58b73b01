/*
 * Keeps an id, a name and a picture string for one group through plain accessors.
 */
package com.veltavio.zenraren.common.bean.call;

import java.io.Serializable;

/**
 * A category of call hosts.
 */
public class CallerGroupInfo implements Serializable {

    private String id;
    private String name;
    /**
     * Under Gson's default naming, the underscore name is also the JSON key, so renaming the field
     * changes what is read.
     */
    private String pic_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
