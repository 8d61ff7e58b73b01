/*
 * Parses the response's data JSON into T with the shared Gson instance. Then the parsed object, or
 * the elements of a parsed List or Map, run doExtra with the response info. The target Type is
 * either passed in or read from the generic superclass when the callback is built.
 */
package cn.evterix.lib.okhttp.callback;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.OkGsonUtils;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 百子线程解析json
 *
 */
public abstract class GsonCallBack<T> extends BaseCallback<T> {

    Type type;

    public GsonCallBack() {
        this(null);
    }

    public GsonCallBack(Type type) {
        if (type == null) {
            // Null means the type is inferred; for an anonymous new GsonCallBack<Foo>(){...} the
            // result is the canonical Type for Foo.
            this.type = getSuperclassTypeParameter(getClass());
        } else {
            this.type = type;
        }

    }

    @Override
    public T parseResponse(boolean isCache, @NonNull IResponseInfo responseInfo) throws Exception {
        // Parses getDataJson rather than the whole response content; a null result matches no
        // branch in onParseEnd.
        T response = OkGsonUtils.getGson().<T>fromJson(responseInfo.getDataJson(), type);
        onParseEnd(isCache, response, responseInfo);
        return response;
    }


    /**
     * 解析正常结束，要实现IDoExtra的方法doExtra的话，重写此方法
     *
     * @param response 解析出来数据对象
     */
    @CallSuper
    public void onParseEnd(boolean isCache, T response, IResponseInfo responseInfo) throws IllegalAccessException {
        if (response instanceof IDoExtra) {
            IDoExtra iDoExtra = (IDoExtra) response;
            iDoExtra.doExtra(responseInfo);
        } else if (response instanceof List) {
            List<Object> list = (List<Object>) response;
            // Stops at the first element that is not IDoExtra; for [a, b, c] where only a and c
            // implement it, only a.doExtra runs.
            for (Object o : list) {
                if (o instanceof IDoExtra) {
                    IDoExtra iDoExtra = (IDoExtra) o;
                    iDoExtra.doExtra(responseInfo);
                    continue;
                }
                break;
            }
        } else if (response instanceof Map) {
            Collection<Object> list = ((Map) response).values();
            // The same rule applies to the map's values, in the map's iteration order.
            for (Object o : list) {
                if (o instanceof IDoExtra) {
                    IDoExtra iDoExtra = (IDoExtra) o;
                    iDoExtra.doExtra(responseInfo);
                    continue;
                }
                break;
            }
        }
    }


    private Type getSuperclassTypeParameter(Class<?> subclass) {
        // Only the immediate superclass is checked; if it has no type arguments, construction
        // fails with Missing type parameter.
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
}
