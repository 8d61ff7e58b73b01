// Stand-in for the Qiniu Pili streaming SDK (not served by any registry): the encoding and publishing settings of a stream.
package com.qiniu.pili.droid.streaming;

import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Collects a stream's encoding and publishing settings through chained setters and small value
 * classes; of the fields, only the stream, publish url, status config and encoding size are read
 * back, and hasDestination is true when a stream or url is set. getVideoEncodingSize returns the
 * preferred size when both sides are positive. Otherwise it takes a base height from the level,
 * clamped to 0..4, and widens it by the ratio with integer division, swapping the sides in
 * portrait: level 1 at 16:9 gives 480 and 853, so portrait yields 480 by 853.
 */
public class StreamingProfile {

    public enum EncoderRCModes { QUALITY_PRIORITY, BITRATE_PRIORITY }

    public enum ENCODING_ORIENTATION { PORT, LAND }

    public enum BitrateAdjustMode { Auto, Manual, Disable }

    /** The stream to publish, as the server describes it. */
    public static class Stream {
        private final JSONObject json;

        public Stream(JSONObject json) {
            this.json = json;
        }

        public JSONObject toJSONObject() {
            return json;
        }
    }

    public static class AudioProfile {
        public final int sampleRate;
        public final int reqBitrate;

        public AudioProfile(int sampleRate, int reqBitrate) {
            this.sampleRate = sampleRate;
            this.reqBitrate = reqBitrate;
        }
    }

    public static class VideoProfile {
        public final int reqFps;
        public final int reqBitrate;
        public final int maxKeyFrameInterval;

        public VideoProfile(int reqFps, int reqBitrate, int maxKeyFrameInterval) {
            this.reqFps = reqFps;
            this.reqBitrate = reqBitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
        }
    }

    public static class AVProfile {
        public final VideoProfile videoProfile;
        public final AudioProfile audioProfile;

        public AVProfile(VideoProfile videoProfile, AudioProfile audioProfile) {
            this.videoProfile = videoProfile;
            this.audioProfile = audioProfile;
        }
    }

    /** How often, in seconds, the stream status is told. */
    public static class StreamStatusConfig {
        public final int intervalInSec;

        public StreamStatusConfig(int intervalInSec) {
            this.intervalInSec = intervalInSec;
        }
    }

    public static class SendingBufferProfile {
        public final float lowThreshold;
        public final float highThreshold;
        public final float durationLimit;
        public final long lowThresholdTimeout;

        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
            this.lowThreshold = lowThreshold;
            this.highThreshold = highThreshold;
            this.durationLimit = durationLimit;
            this.lowThresholdTimeout = lowThresholdTimeout;
        }
    }

    public static class VideoEncodingSize {
        public final int width;
        public final int height;

        public VideoEncodingSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** The rates of a running stream. */
    public static class StreamStatus {
        public int totalAVBitrate;
        public int audioBitrate;
        public int videoBitrate;
        public double audioFps;
        public double videoFps;
    }

    private int videoQuality;
    private int audioQuality;
    private AVProfile avProfile;
    private int encodingSizeLevel;
    private EncoderRCModes encoderRCMode = EncoderRCModes.QUALITY_PRIORITY;
    private boolean quicEnable;
    private Object dnsManager;
    StreamStatusConfig streamStatusConfig;
    private ENCODING_ORIENTATION orientation = ENCODING_ORIENTATION.PORT;
    private SendingBufferProfile sendingBufferProfile;
    private BitrateAdjustMode bitrateAdjustMode = BitrateAdjustMode.Auto;
    private int minBitrate;
    private int maxBitrate;
    private Stream stream;
    private URI publishUrl;
    private int preferredWidth;
    private int preferredHeight;
    private int pictureStreamingResourceId;

    public StreamingProfile setVideoQuality(int quality) {
        this.videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        this.audioQuality = quality;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        this.avProfile = profile;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        this.encodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        this.encoderRCMode = mode;
        return this;
    }

    public StreamingProfile setQuicEnable(boolean enable) {
        this.quicEnable = enable;
        return this;
    }

    public StreamingProfile setDnsManager(Object dnsManager) {
        this.dnsManager = dnsManager;
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        this.streamStatusConfig = config;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        this.orientation = orientation;
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        this.sendingBufferProfile = profile;
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        this.bitrateAdjustMode = mode;
        return this;
    }

    public StreamingProfile setVideoAdaptiveBitrateRange(int min, int max) {
        this.minBitrate = min;
        this.maxBitrate = max;
        return this;
    }

    public StreamingProfile setStream(Stream stream) {
        this.stream = stream;
        return this;
    }

    public Stream getStream() {
        return stream;
    }

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        this.publishUrl = new URI(url);
        return this;
    }

    public URI getPublishUrl() {
        return publishUrl;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        this.preferredWidth = width;
        this.preferredHeight = height;
        return this;
    }

    public StreamingProfile setPictureStreamingResourceId(int resId) {
        this.pictureStreamingResourceId = resId;
        return this;
    }

    /** The encoding size for the ratio at the level set: 16:9 or 4:3 over a base height. */
    public VideoEncodingSize getVideoEncodingSize(CameraStreamingSetting.PREVIEW_SIZE_RATIO ratio) {
        if (preferredWidth > 0 && preferredHeight > 0) {
            return new VideoEncodingSize(preferredWidth, preferredHeight);
        }
        int[] heights = {240, 480, 544, 720, 1088};
        int height = heights[Math.max(0, Math.min(encodingSizeLevel, heights.length - 1))];
        int width = ratio == CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9 ? height * 16 / 9 : height * 4 / 3;
        return orientation == ENCODING_ORIENTATION.PORT ? new VideoEncodingSize(height, width) : new VideoEncodingSize(width, height);
    }

    /** True when a stream or a publish url is set, so there is somewhere to publish. */
    boolean hasDestination() {
        return stream != null || publishUrl != null;
    }
}
