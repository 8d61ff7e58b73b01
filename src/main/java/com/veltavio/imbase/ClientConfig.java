/*
 * Holds the options a chat client is built from: request params and extras as string maps,
 * notification icon and title resource ids, a codec listener, a ready callback and a token
 * provider. QimClient.init fills one with a provider that returns the account id and with the app
 * icon for both ids, then passes it to the socket client and the notification helper.
 */
package com.veltavio.imbase;

import android.support.annotation.IdRes;

import com.veltavio.imbase.socket.ClientListener;
import com.veltavio.imbase.socket.DispatchAdapter;

import java.util.HashMap;

public class ClientConfig {

    @Deprecated
    private String token;
    /**
     * Starts empty. putParam adds to whatever map is current, so after setParams it writes into
     * the caller's map.
     */
    private HashMap<String, String> params = new HashMap<>();
    private HashMap<String, String> extras  = new HashMap<>();


    @IdRes
    private int iconResId;
    private int titleResId;
    private ClientListener codec;
    private Callback callback;
    private TokenProvider tokenProvider;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public void putParam(String key, String value) {
        this.params.put(key, value);
    }

    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    public void setIconAndTitleResIds(int iconResId, int titleResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }


    /**
     * Built lazily as a DispatchAdapter on the first get, so this never returns null;
     * setCodec(null) makes the next get build a new one.
     */
    public ClientListener getCodec() {
        if (codec == null) {
            codec = new DispatchAdapter();
        }

        return codec;
    }

    public void setCodec(ClientListener codec) {
        this.codec = codec;
    }

    public void setCallback(Callback cb) {
        this.callback = cb;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setTokenProvider(TokenProvider tokenProvider){
        this.tokenProvider = tokenProvider;
    }

    public TokenProvider getTokenProvider(){
        return this.tokenProvider;
    }

    public interface Callback{
        void onReady();
    }

    public interface TokenProvider{
        String fetchToken();
    }
}
