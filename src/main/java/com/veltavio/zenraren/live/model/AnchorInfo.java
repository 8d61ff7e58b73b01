/*
 * Holds one host entry decoded from JSON, read and written only through plain getters and setters
 * with no logic or checks. Fields with @SerializedName take their JSON key from the annotation,
 * such as head_image or rank_icon. The rest match their field names under Gson's default naming,
 * which is why host_uuid keeps its underscore. Being Serializable, an instance can be passed whole
 * through Java serialization.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A host on air, as the live lists show it. */
public class AnchorInfo implements java.io.Serializable {

    private String host_uuid;
    private String name;
    private String title;
    @SerializedName("head_image")
    private String headImage;
    @SerializedName("cover_image")
    private String coverImage;
    /**
     * count is kept as the raw string from the payload and nothing here parses it, so any numeric
     * use must handle null or non-numeric text.
     */
    private String count;
    @SerializedName("city_name")
    private String cityName;
    /**
     * tags is null, not empty, when the key is absent; the getter returns the field itself, so
     * changes to that list change this object.
     */
    private List<String> tags;
    @SerializedName("activity_icon")
    private String activityIcon;
    /**
     * A missing support_activity_icon key leaves this false, the primitive default.
     */
    @SerializedName("support_activity_icon")
    private boolean supportActivityIcon;
    @SerializedName("rank_icon")
    private String rankIcon;

    public String getHost_uuid() {
        return host_uuid;
    }

    public void setHost_uuid(String host_uuid) {
        this.host_uuid = host_uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    public boolean isSupportActivityIcon() {
        return supportActivityIcon;
    }

    public void setSupportActivityIcon(boolean supportActivityIcon) {
        this.supportActivityIcon = supportActivityIcon;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    public void setRankIcon(String rankIcon) {
        this.rankIcon = rankIcon;
    }

}
