/*
 * Keeps seven text fields for one media item, set and read through plain accessors with no checks,
 * defaults or conversions. Serializable lets the object pass whole through Java serialization.
 * Each @Expose keeps its field when a Gson built to keep only exposed fields writes or reads it.
 */
package com.veltavio.zenraren.common.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An uploaded video as a post refers to it.
 */
public class CreatePostMediaInfo implements Serializable {

    @Expose
    private String name;
    @Expose
    private String bucket;
    @Expose
    private String ext;
    /**
     * Size, duration, width and height are all strings, so a reader parses them itself, and an
     * absent value reads as null.
     */
    @Expose
    private String size;
    @Expose
    private String duration;
    @Expose
    private String width;
    @Expose
    private String height;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
