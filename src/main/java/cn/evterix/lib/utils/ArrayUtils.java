package cn.evterix.lib.utils;

import java.lang.reflect.Array;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** A new array with the elements of first followed by those of second; a null array counts as empty. */
    @SuppressWarnings("unchecked")
    public static <T> T[] concat(T[] first, T[] second) {
        if (first == null) return second == null ? null : second.clone();
        if (second == null) return first.clone();
        T[] result = (T[]) Array.newInstance(first.getClass().getComponentType(), first.length + second.length);
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
