package com.veltavio.zenraren.common.live4chat.helper;

import android.text.SpannableStringBuilder;

import java.util.ArrayDeque;

/**
 * Reuses the text builders of the message list's rows, which are rebuilt on every bind; release
 * drops them when the list goes away.
 */
public final class LiveMsgPool {
    private static final int MAX_SIZE = 32;
    private static final ArrayDeque<SpannableStringBuilder> BUILDERS = new ArrayDeque<>();

    private LiveMsgPool() {
    }

    public static SpannableStringBuilder obtain() {
        SpannableStringBuilder builder = BUILDERS.poll();
        if (builder == null) {
            return new SpannableStringBuilder();
        }
        builder.clear();
        builder.clearSpans();
        return builder;
    }

    public static void recycle(SpannableStringBuilder builder) {
        if (builder != null && BUILDERS.size() < MAX_SIZE) {
            BUILDERS.push(builder);
        }
    }

    public static void release() {
        BUILDERS.clear();
    }
}
