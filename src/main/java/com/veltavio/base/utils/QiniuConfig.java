/*
 * Builds the Qiniu upload and log-pipeline settings from the network environment in UrlBaseHelper.
 * In the IP environment, both go to the IP server under /qiniu. Uploads use a fixed zone, with
 * every URL rewritten to that server, and the pipeline host points to the same place. In any other
 * environment, the library defaults are used.
 */
package com.veltavio.base.utils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.zenraren.base.url.UrlBaseHelper;

import java.net.URI;

/**
 * 七牛上传与日志的配置。IP 环境下（UrlBaseHelper.getIpServerUrl）上传与日志都发往该服务器的 /qiniu 下
 */
public class QiniuConfig {

    private static String ipServer() {
        // Returns null outside the IP environment; both factories take that null as the signal to
        // use the defaults.
        return UrlBaseHelper.NetEnvSuffix.ipSuffix.equals(UrlBaseHelper.getEnvSuffix()) ? UrlBaseHelper.getIpServerUrl() : null;
    }

    public static UploadManager createUploadManager() {
        final String server = ipServer();
        if (server == null) {
            return new UploadManager();
        }
        Configuration config = new Configuration.Builder()
                .zone(FixedZone.zone0)
                .urlConverter(new UrlConverter() {
                    @Override
                    public String convert(String url) {
                        // Keeps only the raw path and drops the scheme, host, port and query. For
                        // example, a URL with path /a/b becomes server + "/qiniu/a/b", and a URL
                        // with no path becomes server + "/qiniu".
                        String path = URI.create(url).getRawPath();
                        return server + "/qiniu" + (path == null ? "" : path);
                    }
                })
                .build();
        return new UploadManager(config);
    }

    /**
     * 日志 Pipeline 的配置；null 为七牛默认
     */
    public static com.qiniu.android.bigdata.Configuration pipelineConfiguration() {
        String server = ipServer();
        if (server == null) {
            // A null result leaves the pipeline on the library's default host.
            return null;
        }
        com.qiniu.android.bigdata.Configuration config = new com.qiniu.android.bigdata.Configuration();
        config.pipelineHost = server + "/qiniu";
        return config;
    }
}
