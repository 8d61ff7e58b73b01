/*
 * Gson model carrying two push switches from the is_letter_on and is_reviews_on keys as raw
 * strings. No conversion happens here, so callers decide which values mean on.
 */
package com.veltavio.common.model;

import com.google.gson.annotations.SerializedName;

public class SettingPushConfigBean {

    @SerializedName("is_letter_on")
    private String isLetterOn;

    @SerializedName("is_reviews_on")
    private String isReviewsOn;

    public String getIsLetterOn() {
        return isLetterOn;
    }

    public void setIsLetterOn(String isLetterOn) {
        this.isLetterOn = isLetterOn;
    }

    public String getIsReviewsOn() {
        return isReviewsOn;
    }

    public void setIsReviewsOn(String isReviewsOn) {
        this.isReviewsOn = isReviewsOn;
    }
}
