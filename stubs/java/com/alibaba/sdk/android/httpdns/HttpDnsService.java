// Stand-in for Aliyun HttpDNS (not served by any registry): no DNS-over-HTTP service is reachable, so no address is known and callers keep the host name.
package com.alibaba.sdk.android.httpdns;

public interface HttpDnsService {
    void setExpiredIPEnabled(boolean enabled);

    /** @return a cached IP for the host, or null when none is known */
    String getIpByHostAsync(String host);
}
