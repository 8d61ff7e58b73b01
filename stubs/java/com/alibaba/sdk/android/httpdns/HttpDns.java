// Stand-in for Aliyun HttpDNS (not served by any registry): one service per account.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {
    private static HttpDnsService sService;

    /**
     * Both ids are ignored, so every account gets the same service; the real SDK keeps a service
     * per account.
     */
    public static synchronized HttpDnsService getService(Context context, String accountId, String secretKey) {
        if (sService == null) {
            sService = new HttpDnsService() {
                private boolean expiredIpEnabled;

                @Override
                public void setExpiredIPEnabled(boolean enabled) {
                    expiredIpEnabled = enabled;
                }

                @Override
                public String getIpByHostAsync(String host) {
                    // Always null here. The real SDK resolves the host in the background and
                    // answers from its cache on later calls.
                    return null;
                }
            };
        }
        return sService;
    }
}
