package com.veltavio.zenraren.common.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads a list screen's response type from the type arguments its class gives its generic base.
 */
public final class HttpTypes {

    private HttpTypes() {
    }

    /** The first type argument of the nearest generic superclass, e.g. K of BaseHttpListActivity<K, T>. */
    public static Type getResponseType(Class<?> clazz) {
        Class<?> c = clazz;
        while (c != null && c != Object.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            c = c.getSuperclass();
        }
        throw new IllegalStateException(clazz.getName() + " gives no response type");
    }
}
