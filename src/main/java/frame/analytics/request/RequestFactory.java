/*
 * Builds HttpRequest objects for the analytics endpoints without sending them. Device-log and
 * buried-point requests carry a JSON string as the tag, plus fixed app headers, and are marked
 * with the JSON thread class. Conversion requests carry all their fields, including a signature
 * over some of them, in the header map and are marked with the form thread class. BaseService
 * later picks the thread that runs a request by that class.
 */
package frame.analytics.request;

import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.config.AppInfo;
import frame.analytics.config.ServerUrls;
import frame.analytics.request.json.JsonPostThread;
import frame.cache.HashUtil;
import frame.http.model.HttpRequest;
import frame.http.task.PostMapThread;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {

    /**
     * Stored as the request's result class; BaseService compares its name to decide which thread
     * runs the request.
     */
    private static final Class jsonThreadClass = JsonPostThread.class;
    private static final Class formThreadClass = PostMapThread.class;



    @Deprecated
    public static HttpRequest buildDeviceLogRequest(String imei) {
        JSONObject tag = new JSONObject();
        try {
            tag.put("imei", imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildJsonRequest(ServerUrls.instance.deviceLogUrl, tag.toString());
    }

    public static HttpRequest buildMicrospotRequest(User loggedUser, boolean isNewUser, JSONObject points) {
        JSONObject tag = new JSONObject();
        try {
            // With no logged-in user only "points" is sent.
            if (loggedUser != null) {
                tag.put("user_id", loggedUser.getUserId());
                tag.put("sex", loggedUser.getSex());
                tag.put("is_vip", loggedUser.getVipLevel());
                tag.put("is_newuser", isNewUser ? 1 : 0);
            }
            tag.put("points", points);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildJsonRequest(ServerUrls.instance.buriedPointUrl, tag.toString());
    }



    public static HttpRequest buildConversionRequest(String appid, String conf_id, String encstr_key, String conv_type, String imei, String clientIP, Double price) {

        // Whole seconds since the epoch, truncated: 12345 ms gives "12".
        long second = System.currentTimeMillis() / 1000L;
        String conv_time = String.valueOf(second);

        // The IMEI is lowercased before hashing, so the same IMEI in either case yields the same
        // muid; a null imei throws here.
        String upper_imei = imei.toLowerCase();
        String muid = HashUtil.hash(upper_imei);

        String click_id = "";
        String app_type = "ANDROID";
        String encver = "1.0";
        String client_ip = clientIP;


        // Keys are in alphabetical order and the sign key comes last; the empty click_id still
        // appears as "click_id=". Any change to order or values changes encstr.
        String str1 = "app_type=" + app_type
                + "&click_id=" + click_id
                + "&client_ip=" + client_ip
                + "&conv_time=" + conv_time
                + "&muid=" + muid
                + "&sign_key=" + encstr_key;
        String encstr = HashUtil.hash(str1);

        Map<String, String> map = new HashMap();
        map.put("click_id", click_id);
        map.put("appid", appid);
        map.put("muid", muid);
        map.put("conv_time", conv_time);
        map.put("client_ip", client_ip);

        map.put("encstr", encstr);
        map.put("encver", encver);
        map.put("advertiser_id", conf_id);
        map.put("app_type", app_type);
        map.put("conv_type", conv_type);

        // Price is scaled by 10000 and truncated to an int: 1.5 becomes "15000" and 0.00001
        // becomes "0", while a huge price saturates at Integer.MAX_VALUE. A null, zero or negative
        // price sends no value.
        if (price != null && price > 0) {
            Double valued = price * 10000d;
            Integer value = valued.intValue();
            map.put("value", String.valueOf(value));
        }

        String url = ServerUrls.instance.conversionUrl;
        // Only the "{appid}" placeholder is replaced, with the appid inserted exactly as given.
        url = url.replace("{appid}", appid);

        HttpRequest request = new HttpRequest(url);
        request.setHeaders(map);
        request.setResultClass(formThreadClass);
        return request;
    }



    /**
     * The tag string becomes the POST body in JsonPostThread; the map holds only fixed
     * app-identifying headers.
     */
    private static HttpRequest buildJsonRequest(String url, String tagString) {
        HttpRequest request = new HttpRequest(url);
        Map<String, String> map = new HashMap<String, String>();
        map.put("API_Version", "1.0");
        map.put("Client_Plat", "android");
        map.put("APP_Name", "JianMian");
        map.put("APP_Version", AppInfo.versionCode);
        map.put("APP_Channel", AppInfo.channel);
        request.setHeaders(map);
        request.setTag(tagString);
        request.setResultClass(jsonThreadClass);
        return request;
    }

}
