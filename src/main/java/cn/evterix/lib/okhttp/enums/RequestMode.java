package cn.evterix.lib.okhttp.enums;

/**
 * How a GET request uses the disk cache.
 */
public enum RequestMode {
    /** Network only, the cache is not read. */
    REQUEST_NETWORK_ONLY,
    /** Cache while it is fresh, else the network. */
    REQUEST_CACHE_FIRST,
    /** Cache only. */
    REQUEST_CACHE_ONLY,
    /** Cache, then always the network. */
    REQUEST_CACHE_AND_NET,
    /** Cache, then the network when the cache has expired. */
    REQUEST_CACHE_FIRST_AND_NET
}
