package com.veltavio.zenraren.common.helper;

import com.zenraren.base.url.UrlBaseHelper;

/**
 * Hosts that the server's relative media paths (avatars, images, covers, videos, audio, icons)
 * are resolved against. Each ends with "/"; they are taken from the environment's gateway when the
 * config is loaded at start.
 */
public class CdnConfigHelper {

    private static volatile CdnConfigHelper instance;

    private String cdnHost;
    private String imageHost;
    private String avatarHost;
    private String videoHost;
    private String audioHost;
    private String iconHost;
    private String levelIconHost;
    private String avatarDressHost;

    private CdnConfigHelper() {
        loadConfig();
    }

    public static CdnConfigHelper getInstance() {
        if (instance == null) {
            synchronized (CdnConfigHelper.class) {
                if (instance == null) instance = new CdnConfigHelper();
            }
        }
        return instance;
    }

    /** (Re)reads the hosts from the environment's gateway address. */
    public void loadConfig() {
        String gateway = UrlBaseHelper.gatewayUrl;
        if (gateway.endsWith("/")) gateway = gateway.substring(0, gateway.length() - 1);
        cdnHost = gateway + "/cdn/";
        imageHost = gateway + "/cdn/image/";
        avatarHost = gateway + "/cdn/avatar/";
        videoHost = gateway + "/cdn/video/";
        audioHost = gateway + "/cdn/audio/";
        iconHost = gateway + "/cdn/icon/";
        levelIconHost = gateway + "/cdn/level/";
        avatarDressHost = gateway + "/cdn/dress/";
    }

    public String getCdnHost() {
        return cdnHost;
    }

    public String getImageHost() {
        return imageHost;
    }

    public String getImageDomain() {
        return imageHost;
    }

    public String getImageUrl() {
        return imageHost;
    }

    public String getImageCdn() {
        return imageHost;
    }

    public String getCoverHost() {
        return imageHost;
    }

    public String getCoverUrl() {
        return imageHost;
    }

    public String getAvatarHost() {
        return avatarHost;
    }

    public String getAvatarDomain() {
        return avatarHost;
    }

    public String getAvatarDressHost() {
        return avatarDressHost;
    }

    public String getVideoHost() {
        return videoHost;
    }

    public String getVideoUrl() {
        return videoHost;
    }

    public String getAudioUrl() {
        return audioHost;
    }

    public String getIconHost() {
        return iconHost;
    }

    public String getLevelIconCdn() {
        return levelIconHost;
    }
}
