/*
 * Picks one of four fixed tips uniformly at random, and can show it as a short toast.
 */
package com.veltavio.common.account;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Random;

/**
 * 加载列表时随机显示一句提示
 */
public class LoadingTipHelper {
    private static final String[] TIPS = {
            "正在为你寻找新鲜事…",
            "精彩内容马上就来",
            "正在努力加载中",
            "好内容值得等一等",
    };
    private static final Random RANDOM = new Random();

    public static String randomTip() {
        // nextInt(TIPS.length) yields an index from 0 to 3, so adding tips needs no other change.
        return TIPS[RANDOM.nextInt(TIPS.length)];
    }

    public static void showRandomTip() {
        ToastUtils.showShort(randomTip());
    }
}
