package com.veltavio.zenraren.common.interfaces;

/** An item of a video list: where its video is. */
public interface VideoUrlProvider {

    String getVideoUrl();
}
