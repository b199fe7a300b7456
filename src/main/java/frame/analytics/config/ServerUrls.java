package frame.analytics.config;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.commom.Constants;

/**
 * Derives the collector address from the app's API host, so both point at the same deployment.
 */
public class ServerUrls {

    /**
     * Computed once at class load; later changes to Constants.HOST do not affect it.
     */
    public static String baseUrl = resolveBaseUrl();

    public static String resolveBaseUrl() {
        String hostUrl = extractHostUrl(Constants.HOST);
        // A null result, from an empty host, a non-http scheme, a host without a dot or a single-part split, falls back
        // to the fixed collector address.
        return hostUrl == null ? "http://dc.collector.example"
                : hostUrl;
    }

    // Replaces the first host label with "dc" and cuts the URL at a port separator.
    private static String extractHostUrl(String host) {
        String result = null;
        // do/while(false) lets each failed check break to the single return of null.
        do {
            if (TextUtils.isEmpty(host)) break;
            if (host.toLowerCase().startsWith("http://") ||
                    host.toLowerCase().startsWith("https://")) {
                int start = host.indexOf("//") + "//".length();
                int dot = host.indexOf(".", start);
                if (dot < 0) break;
                String domain = host.substring(start, dot);
                String dc_host = host.replace(domain, "dc");
                String[] parts = dc_host.split(":");
                if (parts.length < 2) break;
                result = parts[0] + ":" + parts[1];
            }
        } while (false);
        return result;
    }

    /**
     * Created after baseUrl in declaration order, so the URL fields below see the resolved base.
     */
    public static ServerUrls instance = new ServerUrls();

    @Deprecated
    public String deviceLogUrl = baseUrl + "/system/devicelog";

    public String buriedPointUrl = baseUrl + "/buriedpoint_logs";

    /** 广告转化上报地址（{appid} 由请求替换） */
    public String conversionUrl = "https://t.gdt.qq.com/conv/app/{appid}/conv";

    /** 服务器时间同步地址 */
    public String timeSyncUrl = "http://203.0.113.10:9020/Interface.aspx";

}
