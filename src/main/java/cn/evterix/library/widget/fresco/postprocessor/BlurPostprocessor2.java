/*
 * Copies the bitmap's pixels into an int array, runs three rounds of a horizontal then vertical
 * box blur between two buffers, and writes the result back into the same bitmap. The radius is
 * part of the cache key, so images blurred with different radii are cached apart.
 */
package cn.evterix.library.widget.fresco.postprocessor;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs the decoded image in place with a box blur of the given radius (three passes, close to a Gaussian).
 */
public class BlurPostprocessor2 extends BasePostprocessor {
    private static final int DEFAULT_RADIUS = 25;
    private static final int PASSES = 3;
    /**
     * At least 1, so each window spans at least 3 pixels.
     */
    private final int radius;

    public BlurPostprocessor2(Context context) {
        this(context, DEFAULT_RADIUS);
    }

    public BlurPostprocessor2(Context context, int radius) {
        this.radius = Math.max(1, radius);
    }

    @Override
    public void process(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[pixels.length];
        for (int i = 0; i < PASSES; i++) {
            // Horizontal writes into tmp and vertical writes back into pixels, so after each round
            // the result is in pixels again.
            boxBlur(pixels, tmp, w, h, true);
            boxBlur(tmp, pixels, w, h, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** One pass along rows (horizontal) or columns, averaging each channel over 2 * radius + 1 pixels. */
    private void boxBlur(int[] in, int[] out, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            // Primes the sum for output 0; clamped indices repeat the edge pixel, e.g. radius 2
            // reads 0, 0, 0, 1, 2, and count is always 2 * radius + 1.
            for (int k = -radius; k <= radius; k++) {
                int p = in[index(line, clamp(k, length), w, horizontal)];
                // Alpha is shifted with >>> so it stays unsigned.
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                // Slides the window by one, dropping the pixel at i - radius and adding i + radius
                // + 1, so each output costs the same whatever the radius.
                int pOut = in[index(line, clamp(i - radius, length), w, horizontal)];
                int pIn = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // A row is contiguous in the array; a column steps by w.
        return horizontal ? line * w + i : i * w + line;
    }

    @Override
    public String getName() {
        return "BlurPostprocessor2";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Different radii give different keys, so their results are cached apart.
        return new SimpleCacheKey("blur2;radius=" + radius);
    }
}
