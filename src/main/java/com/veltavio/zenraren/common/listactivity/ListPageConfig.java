/*
 * Holds the settings a list screen reads when it builds its row requests. Each field starts at a
 * default: GET, network only, not paged, 20 rows a page, pull to refresh on, no loading view,
 * loaded on start, and a ticket of the ACCOUNT module with no account uuid. The builder writes
 * straight into the one config it creates, and build() hands out that same object. Builder calls
 * made after build() therefore still change the config a screen holds.
 */
package com.veltavio.zenraren.common.listactivity;

import com.veltavio.base.http.SecureModule;

import java.util.HashMap;

import cn.evterix.lib.okhttp.enums.HttpMethod;
import cn.evterix.lib.okhttp.enums.RequestMode;

/**
 * How a list screen loads its rows: the address, extra parameters, GET or POST, cache mode, and
 * whether it pages (sending "page" and "limit"), pulls to refresh, and sends the ticket or an
 * account uuid. Made with {@link ListConfigBuilder}.
 */
public class ListPageConfig {

    /**
     * Rows asked for per page unless setPageSize picks another; withDefaults also puts the limit
     * back to this value.
     */
    public static final int DEFAULT_LIMIT = 20;

    private String url;
    /**
     * getParams returns this map itself, so a caller that adds to it changes the config; params()
     * swaps in a new map, and a map fetched before that keeps only the old entries.
     */
    private HashMap<String, String> params = new HashMap<>();
    private HttpMethod httpMethod = HttpMethod.GET;
    /**
     * Only setRequestMode and setCacheEnabled change this, and whichever of them is called last
     * wins.
     */
    private RequestMode requestMode = RequestMode.REQUEST_NETWORK_ONLY;
    /**
     * Off unless one of the load-more setters or withDefaults turns it on; it decides whether
     * "page" and "limit" are sent.
     */
    private boolean paged;
    private int limit = DEFAULT_LIMIT;
    private boolean pullEnabled = true;
    private boolean showLoading;
    private boolean loadOnStart = true;
    private boolean needsTicket = true;
    /**
     * The secure module whose ticket is sent when needsTicket is true.
     */
    private SecureModule ticketType = SecureModule.ACCOUNT;
    /**
     * Two separate ways to send account_uuid: this flag uses the logged-in user, and accountUuid
     * below names one account.
     */
    private boolean usesLoginAccount;
    private String accountUuid;

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public RequestMode getRequestMode() {
        return requestMode;
    }

    public boolean isPaged() {
        return paged;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isPullEnabled() {
        return pullEnabled;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public boolean isLoadOnStart() {
        return loadOnStart;
    }

    public boolean needsTicket() {
        return needsTicket;
    }

    public SecureModule getTicketType() {
        return ticketType;
    }

    /** The logged-in user's uuid is sent as account_uuid. */
    public boolean usesLoginAccount() {
        return usesLoginAccount;
    }

    /** A given account's uuid is sent as account_uuid. */
    public boolean needsAccountUuid() {
        // Any non-null value counts, the empty string included, so setAccountUuid(null) is the
        // only way to turn this off.
        return accountUuid != null;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public static class ListConfigBuilder {

        /**
         * Protected so the shorter-named subclass fills the same kind of config; each builder owns
         * exactly one config.
         */
        protected final ListPageConfig config = new ListPageConfig();

        public ListConfigBuilder setUrl(String url) {
            config.url = url;
            return this;
        }

        public ListConfigBuilder url(String url) {
            return setUrl(url);
        }

        public ListConfigBuilder setRequestMode(RequestMode mode) {
            config.requestMode = mode;
            return this;
        }

        public ListConfigBuilder requestMode(RequestMode mode) {
            return setRequestMode(mode);
        }

        /** Cached rows first, then the network; off means network only. */
        public ListConfigBuilder setCacheEnabled(boolean enabled) {
            // true gives REQUEST_CACHE_AND_NET and false gives REQUEST_NETWORK_ONLY, which
            // replaces any mode set earlier with setRequestMode.
            config.requestMode = enabled ? RequestMode.REQUEST_CACHE_AND_NET : RequestMode.REQUEST_NETWORK_ONLY;
            return this;
        }

        /** Starts the parameters afresh. */
        public ListConfigBuilder params() {
            // Drops every addParam made so far, so call it before adding parameters.
            config.params = new HashMap<>();
            return this;
        }

        public ListConfigBuilder addParam(String key, String value) {
            // As in any HashMap, a repeated key replaces the earlier value.
            config.params.put(key, value);
            return this;
        }

        public ListConfigBuilder setLoadMoreEnabled(boolean enabled) {
            config.paged = enabled;
            return this;
        }

        public ListConfigBuilder setCanLoadMore(boolean enabled) {
            return setLoadMoreEnabled(enabled);
        }

        public ListConfigBuilder setPagingEnabled(boolean enabled) {
            return setLoadMoreEnabled(enabled);
        }

        public ListConfigBuilder enableLoadMore() {
            return setLoadMoreEnabled(true);
        }

        public ListConfigBuilder setPageable() {
            return setLoadMoreEnabled(true);
        }

        public ListConfigBuilder setPageSize(int limit) {
            // The value is not checked, so zero or a negative number goes out as given.
            config.limit = limit;
            return this;
        }

        public ListConfigBuilder setPullRefreshEnabled(boolean enabled) {
            config.pullEnabled = enabled;
            return this;
        }

        public ListConfigBuilder enableRefresh() {
            return setPullRefreshEnabled(true);
        }

        public ListConfigBuilder setShowLoading(boolean show) {
            config.showLoading = show;
            return this;
        }

        public ListConfigBuilder setLoadOnStart(boolean load) {
            config.loadOnStart = load;
            return this;
        }

        public ListConfigBuilder setAutoRefresh(boolean load) {
            return setLoadOnStart(load);
        }

        public ListConfigBuilder setNeedsTicket(boolean needs) {
            config.needsTicket = needs;
            return this;
        }

        public ListConfigBuilder setTicketType(SecureModule type) {
            config.ticketType = type;
            return this;
        }

        /** Sends the logged-in user's uuid as account_uuid. */
        public ListConfigBuilder setUsesLoginAccount(boolean uses) {
            config.usesLoginAccount = uses;
            return this;
        }

        /** Sends the given account's uuid as account_uuid. */
        public ListConfigBuilder setAccountUuid(String accountUuid) {
            config.accountUuid = accountUuid;
            return this;
        }

        /** Paged by the default page size, pull to refresh, loaded on start. */
        public ListConfigBuilder withDefaults() {
            // Leaves the url, parameters, method, cache mode and ticket settings alone, and
            // overwrites any paging, page size, pull or load-on-start set before it; later calls
            // override it in turn.
            config.paged = true;
            config.limit = DEFAULT_LIMIT;
            config.pullEnabled = true;
            config.loadOnStart = true;
            return this;
        }

        public ListPageConfig build() {
            // Returns the same object on every call, so two build() calls on one builder share one
            // config.
            return config;
        }
    }

    /** The same builder under its shorter name. */
    public static class Builder extends ListConfigBuilder {
    }
}
