package com.veltavio.zenraren.common.helper;

import com.zenraren.base.url.UrlBaseHelper;

/**
 * The host that the server's relative media paths (avatars, images, covers, videos, audio, icons)
 * are resolved against, under each name the screens ask it by. It ends with "/" and is taken from
 * the environment's gateway when the config is loaded at start.
 */
public class CdnConfigHelper {

    private static volatile CdnConfigHelper instance;

    private String mediaHost;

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

    /** (Re)reads the host from the environment's gateway: the server's image folder. */
    public void loadConfig() {
        String gateway = UrlBaseHelper.gatewayUrl;
        if (gateway.endsWith("/")) gateway = gateway.substring(0, gateway.length() - 1);
        mediaHost = gateway + "/img/";
    }

    public String getCdnHost() {
        return mediaHost;
    }

    public String getImageHost() {
        return mediaHost;
    }

    public String getImageDomain() {
        return mediaHost;
    }

    public String getImageUrl() {
        return mediaHost;
    }

    public String getImageCdn() {
        return mediaHost;
    }

    public String getCoverHost() {
        return mediaHost;
    }

    public String getCoverUrl() {
        return mediaHost;
    }

    public String getAvatarHost() {
        return mediaHost;
    }

    public String getAvatarDomain() {
        return mediaHost;
    }

    public String getAvatarDressHost() {
        return mediaHost;
    }

    public String getVideoHost() {
        return mediaHost;
    }

    public String getVideoUrl() {
        return mediaHost;
    }

    public String getAudioUrl() {
        return mediaHost;
    }

    public String getIconHost() {
        return mediaHost;
    }

    public String getLevelIconCdn() {
        return mediaHost;
    }
}
