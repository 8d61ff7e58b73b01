/*
 * Hands out SPUtils stores, each looked up by a file name. Feature areas (common, call, user,
 * live, IM chat) get separate key spaces, and there are also a shared store and a per-account
 * store. Each getter only looks up SPUtils by name, so the same key written through two getters
 * lands in different files.
 */
package com.zenraren.base.util;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.SPUtils;
import com.veltavio.base.helper.BaseAccountHelper;

/**
 * Description: SP 封装
 */

@SuppressLint("ApplySharedPref")
public final class SpHelper {

    /**
     * SP KEY
     */
    public interface SpKeys {

        /**
         * These strings are the file names passed to SPUtils.getInstance, so renaming one points
         * its getter at a new, empty file.
         */
        String COMMON = "common";

        String CALL = "call";

        String USER = "user";

        String LIVE = "live";

        String IMCHAT = "imchat";

    }

    /**
     * 获取通用配置 SP
     */
    public static SPUtils getCommonSp() {
        return SPUtils.getInstance(SpKeys.COMMON);
    }

    /**
     * 获取直播 SP
     */
    public static SPUtils getLiveSp() {
        return SPUtils.getInstance(SpKeys.LIVE);
    }

    /**
     * 获取通话 SP
     */
    public static SPUtils getCallSp() {
        return SPUtils.getInstance(SpKeys.CALL);
    }

    /**
     * 获取用户设置 SP
     */
    public static SPUtils getUserSp() {
        return SPUtils.getInstance(SpKeys.USER);
    }

    /**
     * 获取 IM 聊天 SP
     */
    public static SPUtils getImChatSp() {
        return SPUtils.getInstance(SpKeys.IMCHAT);
    }

    /**
     * 获取共享 SP，存放跟账号无关的数据
     */
    public static SPUtils getDefaultSp() {
        return SPUtils.getInstance("");
    }

    /**
     * 获取私有 SP
     */
    public static SPUtils getAccountSp() {
        // The file name is the current account id, so the same key holds separate values per
        // account, and the store returned depends on the account current at call time.
        return SPUtils.getInstance(BaseAccountHelper.getInstance().getAccountId());
    }
}
