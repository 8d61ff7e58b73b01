// Stand-in for the FaceUnity effects SDK (not served by any registry): a renderer; it keeps the items made and draws nothing.
package com.faceunity.wrapper;

import java.util.HashMap;
import java.util.Map;

public class faceunity {

    private static final Map<Integer, Map<String, Object>> items = new HashMap<>();
    private static int nextItem = 1;
    private static boolean eglContext;

    public static String fuGetVersion() {
        return "stand-in";
    }

    public static int fuSetup(byte[] data, byte[] ardata, byte[] authdata) {
        return data == null ? 0 : 1;
    }

    public static void fuCreateEGLContext() {
        eglContext = true;
    }

    public static void fuReleaseEGLContext() {
        eglContext = false;
    }

    /** Makes an item from a package; 0 when there is no package. */
    public static int fuCreateItemFromPackage(byte[] data) {
        if (data == null || data.length == 0) {
            return 0;
        }
        int item = nextItem++;
        items.put(item, new HashMap<String, Object>());
        return item;
    }

    public static int fuItemSetParam(int item, String name, double value) {
        Map<String, Object> params = items.get(item);
        if (params == null) {
            return 0;
        }
        params.put(name, value);
        return 1;
    }

    public static void fuDestroyItem(int item) {
        items.remove(item);
    }

    public static void fuDestroyAllItems() {
        items.clear();
    }

    public static void fuOnDeviceLost() {
        items.clear();
    }

    /** Draws the items over a YUV image; the stand-in leaves the image as it is. */
    public static int fuRenderToYUVImage(long y, long u, long v, int yStride, int uStride, int vStride,
                                         int width, int height, int frameId, int[] itemsToDraw) {
        return 0;
    }
}
