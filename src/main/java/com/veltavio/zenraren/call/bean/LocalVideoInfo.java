package com.veltavio.zenraren.call.bean;

import java.io.Serializable;

/**
 * A video of the device's media store that can be picked as a host intro.
 */
public class LocalVideoInfo implements Serializable {
    private int id;
    private String name;
    private String path;
    private long size;
    private long duration;

    public LocalVideoInfo(int id, String name, String path, long size, long duration) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
