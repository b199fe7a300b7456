/*
 * Checks whether the server address in use answers a ping and, if it does not, walks a fallback
 * chain to find a replacement. urlCheck runs the chain on a background thread: it checks the main
 * host, then asks the retrieval domain or retrieval IP for a new host, then checks the standby
 * host, and finally reads an OSS file. Replacement addresses come from a JSON "hosts" array whose
 * "oldhost" must equal one of the current addresses. The matching "newhost" is written to
 * Constants.HOST, to SharedPrefs and to the analytics base URL in ServerUrls, and the app's
 * configuration download and activation are then run again. A parallel set of methods updates only
 * the analytics (buried point) address.
 */
package cn.pelderix.meetoftuhao.utils;

import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.ping.PingNet;
import cn.pelderix.meetoftuhao.utils.ping.PingNetEntity;

import frame.analytics.AnalyticsEvents;
import frame.analytics.config.ServerUrls;
import frame.cache.HashUtil;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.HttpRequester;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 服务器地址变更机制
 */
public class ServersRetrieveUtil {
    private static final String TAG = ServersRetrieveUtil.class.getSimpleName();

    /**
     * Returns false for an empty URL or one with no parseable host; otherwise the result depends
     * only on pinging the host, so the port and path are never tested.
     */
    private static boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        return checkHost(host);
    }

    private static boolean checkHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        PingNetEntity netEntity = new PingNetEntity(host,
                1,
                5,
                new StringBuffer());
        // PingNet.ping fills in the entity it is given, and the outcome is read back from that
        // same entity with isResult.
        PingNet.ping(netEntity);
        if (netEntity.isResult()) {
            return true;
        }
        return false;
    }

    /**
     * 主域名Server地址可用状态检测
     * 1. 可用则返回 true
     * 2. 不可用则返回 false，并切换到备份域名
     */
    private static boolean checkServersUrl() {
        Logger.d(TAG, "checkServersUrl()");

        // Constants.HOST is the address in use, which can already be a replacement saved by
        // saveReserveServersUrl rather than DomainCopy.serversUrl.
        if (checkUrl(Constants.HOST)) {
            AnalyticsEvents.trackEvent("mainServersDomainNameValid");
            return true;
        } else {
            // After this failure event the standby address is saved and applied at once. So when
            // urlCheck moves on, Constants.HOST already equals serversUrlTemp, even though that
            // address has not been pinged yet.
            AnalyticsEvents.trackEvent("mainServersDomainNameInvalid");
        }

        //若不可用，则将备份域名保存到硬盘
        //保存后，系统会使用备用域名
        saveReserveServersUrl(Constants.DomainCopy.serversUrlTemp);
        return false;
    }

    /**
     * 备份域名Server地址可用状态检测
     * 1. 可用则返回 true
     * 2. 不可用则返回 false
     */
    private static boolean checkServersUrlTemp() {
        Logger.d(TAG, "checkServersUrlTemp()");

        if (checkUrl(Constants.DomainCopy.serversUrlTemp)) {
            AnalyticsEvents.trackEvent("standbyServersDomainNameValid");
            return true;
        } else {
            AnalyticsEvents.trackEvent("standbyServersDomainNameInvalid");
        }

        return false;
    }

    /**
     * 从检索域名（或检索ip）检索最新Server地址
     * 1. 检索成功则保存最新Server地址并返回 true
     * 2. 检索失败则返回 false
     */
    private static boolean retrieveServersUrl() {
        Logger.d(TAG, "retrieveServersUrl()");

        // The retrieval domain is tried first, then the retrieval IP, and each is pinged before a
        // POST to its "/version" path. host_list carries serversUrl, serversUrlTemp and HOST.
        // After checkServersUrl has failed, HOST equals serversUrlTemp, so that address appears
        // twice in the list.
        if (checkUrl(Constants.DomainCopy.retrieveUrl)) {
            AnalyticsEvents.trackEvent("domainNameRetrievalStart");
            if (backup(requsetBackupDoamin(Constants.DomainCopy.retrieveUrl + "/version",
                    Constants.DomainCopy.serversUrl,
                    Constants.DomainCopy.serversUrlTemp,
                    Constants.HOST).getRawJson())) {
                AnalyticsEvents.trackEvent("domainNameRetrievalSuccess");
                return true;
            } else {
                AnalyticsEvents.trackEvent("domainNameRetrievalFail");
            }
        } else {
            AnalyticsEvents.trackEvent("retrievalDomainNameInvalid");
        }

        // Reached when the retrieval domain is unreachable or its answer held no matching oldhost;
        // the same request is then sent to the IP form.
        if (checkUrl(Constants.DomainCopy.retrieveUrlTemp)) {
            AnalyticsEvents.trackEvent("ipRetrievalStart");
            if (backup(requsetBackupDoamin(Constants.DomainCopy.retrieveUrlTemp + "/version",
                    Constants.DomainCopy.serversUrl,
                    Constants.DomainCopy.serversUrlTemp,
                    Constants.HOST).getRawJson())) {
                AnalyticsEvents.trackEvent("ipRetrievalSuccess");
                return true;
            } else {
                AnalyticsEvents.trackEvent("ipRetrievalFail");
            }
        } else {
            AnalyticsEvents.trackEvent("retrievalIpInvalid");
        }

        return false;
    }

    /**
     * 请求OSS文件
     */
    private static void requestOssFile() {
        Logger.d(TAG, "requestOssFile()");

        // The OSS file is fetched with a parameterless GET, and its body must have the same
        // "hosts" shape that backup parses. Because this method returns nothing, urlCheck cannot
        // tell whether it succeeded; the result shows only in analytics events and in the saved
        // address.
        if (checkUrl(Constants.DomainCopy.ossUrl)) {
            AnalyticsEvents.trackEvent("ossRetrievalStart");
            if (backup(new HttpRequester(false).get(Constants.DomainCopy.ossUrl,
                    null).getRawJson())) {
                AnalyticsEvents.trackEvent("ossRetrievalSuccess");
                return;
            } else {
                AnalyticsEvents.trackEvent("ossRetrievalFail");
            }
        } else {
            AnalyticsEvents.trackEvent("retrievalOssInvalid");
        }
    }

    /**
     * 初始化请求
     */
    private static HttpRequest initRequset(String url, String data) {
        // Every parameter, including the JSON payload and its key, is set on the request as a
        // header rather than as a body built here.
        HttpRequest httpRequest = new HttpRequest(url);

        HashMap<String, String> publicParams = new HashMap<String, String>();
        publicParams.put("jsonData", data);
        publicParams.put("ver", "3.3");
        publicParams.put("plat", "android");
        // The key is derived from the same data string placed in jsonData, so both must come from
        // one string or the two headers would disagree.
        publicParams.put("key", getKey(data));
        publicParams.put("appid", "1003");
        publicParams.put("fromchannel", Constants.MY_FROMCHENNEL);
        publicParams.put("appver", Constants.CLIENT_VERSION);
        publicParams.put("funver", "452");

        httpRequest.setHeaders(publicParams);

        return httpRequest;
    }

    /**
     * 请求备份域名
     */
    private static JsonResponse requsetBackupDoamin(final String url, String... hosts) {
        // If a put throws, the exception is printed and the partly filled object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone_type", "android"); //手机类型
            jsonObject.put("channel", MyApplication.getUMENG_CHANNEL()); //渠道号
            jsonObject.put("query_type", 1);
            JSONArray array = new JSONArray();
            for (String host : hosts) {
                array.put(host);
            }
            jsonObject.put("host_list", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest request = initRequset(url, jsonObject.toString());
        return new HttpRequester().post(request.getUrl(), request.getHeaders(), null);
    }

    private static String getKey(String jsonData) {
        Logger.e("", "加密前：" + jsonData);
        // 对数据加盐后做两次哈希
        String k1 = HashUtil.hash(jsonData + "<key-salt>");
        String key = HashUtil.hash(k1);
        Logger.e("", "key:" + key);
        return key;
    }

    /**
     * 备份域名Server地址更新
     */
    private static boolean backup(String json) {
        try {
            Logger.d(TAG, "返回的数据为:" + json);
            // Any parse failure, a non-object entry or a non-string field lands in the catch and
            // yields false. Entries lacking oldhost or newhost are skipped. Only the first entry
            // whose oldhost equals serversUrl, serversUrlTemp or HOST is applied, and later
            // entries are ignored. For example, hosts [{oldhost:X,newhost:Y}] with an unknown X
            // returns false and saves nothing.
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("hosts")) {
                JSONArray array = jsonObject.getJSONArray("hosts");
                String currentDomain = Constants.DomainCopy.serversUrl;
                String backupDoamin = Constants.DomainCopy.serversUrlTemp;
                String IP = Constants.HOST;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject everObj = array.getJSONObject(i);
                    if (!everObj.isNull("oldhost") && !everObj.isNull("newhost")) {
                        String oldDomain = everObj.getString("oldhost");
                        boolean isValid = TextUtils.equals(currentDomain, oldDomain) ||
                                TextUtils.equals(backupDoamin, oldDomain) ||
                                TextUtils.equals(IP, oldDomain);
                        if (isValid) {
                            String newDomain = everObj.getString("newhost");
                            Logger.e(TAG, "最新域名：" + newDomain);
                            saveReserveServersUrl(newDomain);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存备份Server地址
     */
    private static void saveReserveServersUrl(String serversUrl) {
        // HOST is assigned before the new Constants instance is created and before the
        // configuration download and activation upload run, so each of these steps comes after the
        // new address is in place.
        Constants.HOST = serversUrl;
        Constants.urlInterface = new Constants();
        // This value is what getReserveServersUrl reads back later.
        SharedPrefs.putString("reserve_servers_url", serversUrl);

        // 更改埋点服务端域名
        replaceBuriedPointServerInterface(serversUrl);

        //地址变更后，重新获取指定网络配置项
        MyApplication.getInstance().downloadAppConfiguration();
        //地址变更后， 重新激活
        MyApplication.getInstance().uploadActivateData();
    }

    /**
     * 更换埋点服务器地址
     */
    private static void replaceBuriedPointServerInterface(String currentDomain) {
        if (!TextUtils.isEmpty(currentDomain)) {
            int dot = currentDomain.indexOf("//") + "//".length();
            // An address with no "." after the scheme leaves the analytics address unchanged.
            if (currentDomain.indexOf(".", dot) < 0) return;
            String reg = currentDomain.substring(dot, currentDomain.indexOf(".", dot));
            String buriedPointServersUrl = currentDomain.replace(reg, "dc");
            String[] serversUrlSplit = buriedPointServersUrl.split(":");
            ServerUrls.baseUrl = serversUrlSplit[0] + ":" + serversUrlSplit[1];
            // The new ServerUrls instance is created after baseUrl changes, and the base URL is
            // saved for getReserveBuriedPointServersUrl.
            ServerUrls.instance = new ServerUrls();
            SharedPrefs.putString("reserve_buried_point_servers_url", ServerUrls.baseUrl);
        }
    }

    /**
     * 获取可用备用服务器埋点服务地址
     */
    public static String getReserveBuriedPointServersUrl() {
        // Only replaceBuriedPointServerInterface writes this key.
        return SharedPrefs.getString("reserve_buried_point_servers_url");
    }

    /**
     * 获取可用备用服务器地址
     */
    public static String getReserveServersUrl() {
        return SharedPrefs.getString("reserve_servers_url");
    }

    /**
     * 模拟域名失效
     */
    private static void lapseDomainName() {
        // ratio is the day of the month mod 7, so 0 to 6. Each of the four draws picks an integer
        // from 0 to ratio+3, and only 0 to 3 change an address, so the same case may repeat. For
        // example, on day 13 ratio is 6, draws range over 0 to 9, and each draw changes an address
        // with chance 4 in 10. With ratio 0, every draw changes one.
        int ratio = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 7;
        for (int i = 0; i < 4; i++) {
            switch ((int) Math.floor((Math.random() * (ratio + 4)))) {
                case 0:
                    Logger.d(TAG, "lapseDomainName()    主业务服务器域名失效");
                    String invalidServerUrl = "http://ttt.abcdefg.com:9800";
                    Constants.DomainCopy.serversUrl = invalidServerUrl;
                    // Only this case also moves Constants.HOST, so the main-server check pings the
                    // new value.
                    Constants.HOST = Constants.DomainCopy.serversUrl;
                    break;

                case 1:
                    Logger.d(TAG, "lapseDomainName()" + "备用业务服务器域名失效");
                    String invalidTempServerUrl = "http://ddd.abcdefg.com:9800";
                    Constants.DomainCopy.serversUrlTemp = invalidTempServerUrl;
                    break;

                case 2:
                    Logger.d(TAG, "lapseDomainName()" + "检索域名服务器域名失效");
                    String invalidRetrieveUrl = "http://ddd.qwertyu.cn:9800";
                    Constants.DomainCopy.retrieveUrl = invalidRetrieveUrl;
                    break;

                case 3:
                    Logger.d(TAG, "lapseDomainName()" + "检索域名服务器ip失效");
                    String invalidRetrieveUrlTemp = "http://203.0.113.256:9800";
                    Constants.DomainCopy.retrieveUrlTemp = invalidRetrieveUrlTemp;
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 重新请求备份域名，替换更新埋点地址
     */
    private static boolean retrieveBuriedPointServersUrl() {
        // Follows the same order as retrieveServersUrl, but a match updates only the analytics
        // address through backupBuriedPoint. Constants.HOST and the saved server URL stay
        // unchanged, and no analytics events are sent.
        Logger.d(TAG, "retrieveBuriedPointServersUrl()");

        // 通过检索域名获取备用域名
        if (checkUrl(Constants.DomainCopy.retrieveUrl)) {
            if (backupBuriedPoint(requsetBackupDoamin(Constants.DomainCopy.retrieveUrl + "/version",
                    Constants.DomainCopy.serversUrl,
                    Constants.DomainCopy.serversUrlTemp,
                    Constants.HOST).getRawJson())) {
                return true;
            }
        }

        // 通过检索ip获取备用域名
        if (checkUrl(Constants.DomainCopy.retrieveUrlTemp)) {
            if (backupBuriedPoint(requsetBackupDoamin(Constants.DomainCopy.retrieveUrlTemp + "/version",
                    Constants.DomainCopy.serversUrl,
                    Constants.DomainCopy.serversUrlTemp,
                    Constants.HOST).getRawJson())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 备份域名埋点地址更新
     */
    private static boolean backupBuriedPoint(String json) {
        try {
            Logger.d(TAG, "返回的数据为:" + json);
            // Uses the same matching rules as backup: the first entry whose oldhost equals one of
            // the three current addresses wins, and any exception yields false.
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("hosts")) {
                JSONArray array = jsonObject.getJSONArray("hosts");
                String currentDomain = Constants.DomainCopy.serversUrl;
                String backupDoamin = Constants.DomainCopy.serversUrlTemp;
                String oldIP = Constants.HOST;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject everObj = array.getJSONObject(i);
                    if (!everObj.isNull("oldhost") && !everObj.isNull("newhost")) {
                        String oldDomain = everObj.getString("oldhost");
                        boolean isValid = TextUtils.equals(currentDomain, oldDomain) ||
                                TextUtils.equals(backupDoamin, oldDomain) ||
                                TextUtils.equals(oldIP, oldDomain);
                        if (isValid) {
                            String newDomain = everObj.getString("newhost");
                            Logger.e(TAG, "最新域名：" + newDomain);
                            replaceBuriedPointServerInterface(newDomain);  //更换埋点地址
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 埋点服务器地址可用状态检测
     */
    private static boolean checkBuriedPointUrl() {
        Logger.d(TAG, "checkBuriedPointUrl()");

        // On failure, the analytics address is switched to one derived from the standby server URL
        // without pinging that derived host first.
        if (checkUrl(ServerUrls.baseUrl)) {
            AnalyticsEvents.trackEvent("buriedPointServersDomainNameValid");
            return true;
        } else {
            AnalyticsEvents.trackEvent("buriedPointServersDomainNameInvalid");
        }

        replaceBuriedPointServerInterface(Constants.DomainCopy.serversUrlTemp);
        return false;
    }

    /**
     * 备份域名的埋点地址
     */
    private static boolean checkBuriedPointServersUrlTemp() {
        Logger.d(TAG, "checkBuriedPointServersUrlTemp()");

        // Pings the standby server URL itself, not the analytics address that would be derived
        // from it.
        if (checkUrl(Constants.DomainCopy.serversUrlTemp)) {
            return true;
        }

        return false;
    }

    /**
     * 请求OSS文件获取备用域名
     */
    private static void requestBuriedPointFromOssFile() {
        Logger.d(TAG, "requestOssFile()");

        if (checkUrl(Constants.DomainCopy.ossUrl)) {
            // Same OSS fetch as requestOssFile, but a match changes only the analytics address.
            if (backupBuriedPoint(new HttpRequester(false).get(Constants.DomainCopy.ossUrl,
                    null).getRawJson())) {
                return;
            }
        }
    }

    public static void urlCheck() {
        // Nothing runs without a network. The pings and HTTP calls return their results directly,
        // so the chain runs on a new thread and urlCheck returns at once. Each call starts its own
        // thread, so overlapping calls run separate chains that write the same static fields.
        if (NetUtil.checkNetworkState(MyApplication.getInstance())) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    /**
                     * 主域名  服务可用状态检测流程
                     */
                    // 主域名可用吗  ?
                    // 可用
                    if (checkServersUrl()) {
                        // The chain stops at the first success, so later steps run only while no
                        // working address has been found.
                        return;
                    }

                    // 检索域名或检索ip能取得最新域名吗  ?
                    if (retrieveServersUrl()) {
                        return;
                    }

                    // 备份域名可用吗  ?
                    // 可用
                    if (checkServersUrlTemp()) {
                        // No further change is made here, because checkServersUrl already switched
                        // to the standby address when the main check failed.
                        return;
                    }

                    // 请求oss文件获取最新域名
                    requestOssFile();
                }
            }).start();
        }
    }
}
