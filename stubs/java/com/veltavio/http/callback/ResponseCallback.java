// Stand-in for the maker's HTTP library com.veltavio.http (not served by any registry): result of one request; T is parsed with Gson from the envelope's info.data.
package com.veltavio.http.callback;

import com.veltavio.http.exception.ApiException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResponseCallback<T> {
    public abstract void onError(ApiException e);

    public abstract void onSuccess(T response);

    /** the T of a subclass such as new ResponseCallback<Info>() {...} */
    public Type getResponseType() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
