/*
 * Keeps three host base URLs in one process-wide instance. loadHosts() fills them from common
 * prefs, with defaults for absent keys, and updateHosts() replaces them from app config in memory
 * only, so the next start reads the stored or default values again. Until one of the two runs, the
 * getters return null.
 */
package com.veltavio.common.account;

import com.veltavio.common.model.AppConfigInfo;
import com.veltavio.common.ui.SharedPrefs;

public class HostConfig  {
    public static final String PP_HOST_KEY = "pp_host";
    public static final String AVATAR_HOST_KEY = "taqu_avatar_host";
    public static final String IMG_HOST_KEY = "taqu_img_host";
    private static HostConfig instance;
    private String ppHost;
    private String taquAvatarHost;
    private String taquImgHost;

    private HostConfig() {
    }

    public static HostConfig getInstance() {
        if (instance == null) {
            synchronized (HostConfig.class) {
                if (instance == null) {
                    instance = new HostConfig();
                }
            }
        }
        return instance;
    }

    public void loadHosts() {
        ppHost = SharedPrefs.getCommon().getString(PP_HOST_KEY, "https://api.app.example");
        taquImgHost = SharedPrefs.getCommon().getString(IMG_HOST_KEY, "https://avatar.cdn.example");
        taquAvatarHost = SharedPrefs.getCommon().getString(AVATAR_HOST_KEY, "https://forumimg.cdn.example");
    }

    /**
     * The argument must be non-null; each host is copied as given, so a null in the config becomes
     * a null host.
     */
    public void updateHosts(AppConfigInfo appConfig) {
        ppHost = appConfig.getPpHost();
        taquAvatarHost = appConfig.getTaquAvatarHost();
        taquImgHost = appConfig.getTaquImgHost();
    }

    public String getPpHost() {
        return ppHost;
    }

    public String getAvatarHost() {
        return taquAvatarHost;
    }

    public String getImgHost() {
        return taquImgHost;
    }
}
