package com.galrivex.videoplayer;

/**
 * One quality of a video: its grade ("高清"), resolution ("720P") and address.
 */
public class Clarity {
    public String grade;
    public String resolution;
    public String videoUrl;

    public Clarity(String grade, String resolution, String videoUrl) {
        this.grade = grade;
        this.resolution = resolution;
        this.videoUrl = videoUrl;
    }
}
