package com.veltavio.zenraren.call.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Guidance lines shown before a host records the audio or video intro of an application.
 */
public class ApplyCallerRecordInfo implements Serializable {
    private List<String> detail;

    public List<String> getDetail() {
        return detail;
    }

    public void setDetail(List<String> detail) {
        this.detail = detail;
    }
}
