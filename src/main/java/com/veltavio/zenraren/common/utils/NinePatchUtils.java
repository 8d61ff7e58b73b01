package com.veltavio.zenraren.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Makes a nine-patch drawable from a plain bitmap and its stretchable ranges (the message bubbles
 * downloaded at run time).
 */
public final class NinePatchUtils {

    /** A stretchable range of pixels, start inclusive, end exclusive. */
    public static class NinePatchStretch {
        public int start;
        public int end;
    }

    private static final int NO_COLOR = 0x00000001;

    private NinePatchUtils() {
    }

    public static NinePatchDrawable createDrawable(Resources res, Bitmap bitmap, List<NinePatchStretch> xStretch,
                                                   List<NinePatchStretch> yStretch, String name) {
        byte[] chunk = chunk(xStretch, yStretch);
        return new NinePatchDrawable(res, bitmap, chunk, new Rect(), name);
    }

    /** The nine-patch chunk in the form the platform reads it. */
    static byte[] chunk(List<NinePatchStretch> xStretch, List<NinePatchStretch> yStretch) {
        int xDivs = xStretch.size() * 2;
        int yDivs = yStretch.size() * 2;
        int colors = (xDivs + 1) * (yDivs + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs + yDivs + colors)).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs);
        buffer.put((byte) yDivs);
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0).putInt(0).putInt(0).putInt(0);
        buffer.putInt(0);
        for (NinePatchStretch s : xStretch) buffer.putInt(s.start).putInt(s.end);
        for (NinePatchStretch s : yStretch) buffer.putInt(s.start).putInt(s.end);
        for (int i = 0; i < colors; i++) buffer.putInt(NO_COLOR);
        return buffer.array();
    }
}
