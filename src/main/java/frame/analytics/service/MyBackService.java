/*
 * Handles three intent actions on the IntentService worker thread: a device log, a batch of
 * locally recorded buried points, and an ad conversion report. Each action builds a request with
 * RequestFactory and runs it through runRequest with its own result code (110, 114, or 115 to
 * 118). successInThreadHC and nullResultInThreadHC switch on that code to log the result, set
 * preference flags or reset EventReporter. Because runRequest waits for the request, each intent's
 * result is handled before the next intent starts.
 */
package frame.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.analytics.EventReporter;
import frame.analytics.LocalMicrospot;
import frame.analytics.config.AppInfo;
import frame.analytics.config.EventIds;
import frame.analytics.request.RequestFactory;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.RequestRunner;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;

import java.util.Arrays;

import org.json.JSONObject;

public class MyBackService extends BaseService {

    private final String tag = "MyBackService";

    public MyBackService() {
        // The class name becomes the IntentService worker thread name.
        super(MyBackService.class.getName());
        Logger.log(tag, "is constructed");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.log(tag, "begin onHandleIntent");

        if (intent != null) {
            final String action = intent.getAction();
            if (TextUtils.equals(action, "frame.analytics.service.MyBackService.AppActivateData")){
                // Sends only the IMEI from phoneInfo; the reply comes back under code 110.
                HttpRequest request = RequestFactory.buildDeviceLogRequest(MyApplication.phoneInfo.imei);
                runRequest(request, 110, "submitDeviceLog");
            }
            else if (TextUtils.equals(action, "frame.analytics.service.MyBackService.SubmitMicrospot")){
                User loggedUser = (User)intent.getSerializableExtra("loggedUser");
                // A missing "isNewUser" extra counts as a new user; a missing "loggedUser" gives
                // null, and then only the points are sent.
                boolean isNewUser = intent.getBooleanExtra("isNewUser", true);
                LocalMicrospot microspot = EventReporter.loadMicrospot();
                // Nothing is sent when no points are stored or the count is zero.
                if (microspot != null && microspot.getTotalCount() > 0) {
                    // Set to true before sending; both the success and failure paths for code 114
                    // set it back to false.
                    EventReporter.enabled = true;
                    HttpRequest request = RequestFactory.buildMicrospotRequest(loggedUser, isNewUser, microspot.toJson());
                    runRequest(request, 114, "submitMicrospot");
                }
                else {
                    Logger.log(tag, "暂无埋点记录");
                }
            }



            else if (TextUtils.equals(action, "frame.analytics.service.MyBackService.OCPAConversion")) {


                // Conversion reports need an IMEI because the muid is a hash of it; with none,
                // nothing is built.
                if (!TextUtils.isEmpty(MyApplication.phoneInfo.imei)) {

                    String conversionType = intent.getStringExtra("conversionType");
                    String priceString = intent.getStringExtra("price");
                    Double price = null;
                    // A missing or unparseable price leaves price null, so no "value" field is
                    // sent.
                    if (!TextUtils.isEmpty(priceString)) {
                        try {
                            price = Double.parseDouble(priceString);
                        }
                        catch (NumberFormatException e) {
                        }
                    }
                    HttpRequest request = null;



                    // Each branch tests, in order, whether the fixed literal contains a flavor
                    // name, and inside it the app channel picks the credentials. If no branch
                    // applies or the channel is in neither list, request stays null and nothing is
                    // sent.
                    if ("lisangz_kvugnu".contains("company")){
                        if (Arrays.asList(EventIds.emptyIds).contains(AppInfo.channel)) {
                            request = RequestFactory.buildConversionRequest("", "", "", conversionType, MyApplication.phoneInfo.imei, Tool.getLocalIPAddress(this), price);
                        }
                        else if (Arrays.asList(EventIds.companyIds).contains(AppInfo.channel)) {
                            request = RequestFactory.buildConversionRequest("YOUR_APP_ID_1", "YOUR_ADVERTISER_ID_1", "YOUR_SIGN_KEY_1", conversionType, MyApplication.phoneInfo.imei, Tool.getLocalIPAddress(this), price);
                        }
                    }

                    else if ("lisangz_kvugnu".contains("skinPeeler")){
                        if (Arrays.asList(EventIds.skinPeelerIdsA).contains(AppInfo.channel)) {
                            request = RequestFactory.buildConversionRequest("YOUR_APP_ID_2", "YOUR_ADVERTISER_ID_2", "YOUR_SIGN_KEY_2", conversionType, MyApplication.phoneInfo.imei, Tool.getLocalIPAddress(this), price);
                        }
                        else if (Arrays.asList(EventIds.skinPeelerIdsB).contains(AppInfo.channel)) {
                            request = RequestFactory.buildConversionRequest("YOUR_APP_ID_2", "YOUR_ADVERTISER_ID_3", "YOUR_SIGN_KEY_3", conversionType, MyApplication.phoneInfo.imei, Tool.getLocalIPAddress(this), price);
                        }
                    }

                    else if ("lisangz_kvugnu".contains("bjmeet_pretty")){
                        if (Arrays.asList(EventIds.prettyIdsA).contains(AppInfo.channel)) {
                            request = RequestFactory.buildConversionRequest("YOUR_APP_ID_3", "YOUR_ADVERTISER_ID_4", "YOUR_SIGN_KEY_4", conversionType, MyApplication.phoneInfo.imei, Tool.getLocalIPAddress(this), price);
                        }
                        else if (Arrays.asList(EventIds.prettyIdsB).contains(AppInfo.channel)) {
                            request = RequestFactory.buildConversionRequest("YOUR_APP_ID_3", "YOUR_ADVERTISER_ID_5", "YOUR_SIGN_KEY_5", conversionType, MyApplication.phoneInfo.imei, Tool.getLocalIPAddress(this), price);
                        }
                    }



                    else if ("lisangz_kvugnu".contains("yuanju_night")){
                        if (Arrays.asList(EventIds.yuanjuIds).contains(AppInfo.channel)) {
                            request = RequestFactory.buildConversionRequest("YOUR_APP_ID_4", "YOUR_ADVERTISER_ID_6", "YOUR_SIGN_KEY_6", conversionType, MyApplication.phoneInfo.imei, Tool.getLocalIPAddress(this), price);
                        }
                    }



                    else if ("lisangz_kvugnu".contains("meimei_yulove")){
                        if (Arrays.asList(EventIds.meimeiIds).contains(AppInfo.channel)) {
                            request = RequestFactory.buildConversionRequest("YOUR_APP_ID_5", "YOUR_ADVERTISER_ID_7", "YOUR_SIGN_KEY_7", conversionType, MyApplication.phoneInfo.imei, Tool.getLocalIPAddress(this), price);
                        }
                    }



                    else if ("lisangz_kvugnu".contains("lingai_gaybar")){
                        if (Arrays.asList(EventIds.lingaiIds).contains(AppInfo.channel)) {
                            request = RequestFactory.buildConversionRequest("YOUR_APP_ID_6", "YOUR_ADVERTISER_ID_8", "YOUR_SIGN_KEY_8", conversionType, MyApplication.phoneInfo.imei, Tool.getLocalIPAddress(this), price);
                        }
                    }


                    if (request != null) {
                        // The conversion type picks the result code: MOBILEAPP_ACTIVITE 115,
                        // MOBILEAPP_REGISTER 116, MOBILEAPP_ADDTOCART 117, MOBILEAPP_COST 118. Any
                        // other type builds a request that is never run.
                        if (TextUtils.equals(conversionType, "MOBILEAPP_ACTIVITE")) {
                            runRequest(request, 115, "OCPADataReport");
                        }
                        if (TextUtils.equals(conversionType, "MOBILEAPP_REGISTER")) {
                            runRequest(request, 116, "OCPADataReport");
                        }
                        if (TextUtils.equals(conversionType, "MOBILEAPP_ADDTOCART")) {
                            runRequest(request, 117, "OCPADataReport");
                        }
                        if (TextUtils.equals(conversionType, "MOBILEAPP_COST")) {
                            runRequest(request, 118, "OCPADataReport");
                        }

                    }



                }
                else {
                    Logger.log(tag, "IMEI为空");
                }




            }
        }

        Logger.log(tag, "end onHandleIntent");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After the service stops, any request still registered for this context is cancelled
        // through RequestRunner.
        RequestRunner.cancelAll(this);
        Logger.log(tag, "onDestroy");
    }

    @Override
    public void nullResultInThreadHC(int code) {
        // Only code 114 reacts to an empty result: it clears EventReporter.enabled and calls
        // submitIfNeeded, the same as a failed reply. Empty results for other codes are ignored.
        switch (code) {
            case 114: {
                Logger.log(tag, "埋点记录提交失败");
                EventReporter.enabled = false;
                EventReporter.submitIfNeeded();
                break;
            }
            default: {

            }
        }
    }

    @Override
    public void successInThreadHC(JsonResponse resObj, int code) {
        JSONObject json = resObj.toJsonObject();
        // optInt returns 0 when the key is missing or not a number, so a reply without "code"
        // counts as a failure for 110 and 114.
        int ret = json.optInt("code");
        switch (code) {
            case 110: {
                if (ret == 200) {
                    Logger.log(tag, "激活记录提交成功");
                    // Records the successful device log in preferences; nothing in this service
                    // reads it back.
                    SharedPrefs.putBoolean("isSystemDeviceLogOK", true);
                }
                else {
                    Logger.log(tag, "激活记录提交失败");
                }
                break;
            }
            case 114: {
                if (ret == 200) {
                    Logger.log(tag, "埋点记录提交成功");
                    // On success, enabled is cleared first, then submitAndReset and saveSubmitTime
                    // are called in that order; on failure submitIfNeeded runs instead.
                    EventReporter.enabled = false;
                    EventReporter.submitAndReset();
                    EventReporter.saveSubmitTime();
                } else {
                    Logger.log(tag, "埋点记录提交失败");
                    EventReporter.enabled = false;
                    EventReporter.submitIfNeeded();
                }
                break;
            }



            case 115: {
                // Conversion replies are judged by "ret" being 0, not by "code". Since optInt
                // gives 0 for a missing key, a reply without "ret" also counts as success.
                if (json.optInt("ret") == 0) {
                    // Only activation success is persisted, under "isOCPAActivateOK";
                    // registration, add-to-cart and cost results are only logged.
                    SharedPrefs.putBoolean("isOCPAActivateOK", true);
                    Logger.log(tag, "OCPA激活转化上报成功");
                } else {
                    Logger.log(tag, "OCPA激活转化上报失败：ret="+json.optInt("ret"));
                }
                break;
            }
            case 116: {
                if (json.optInt("ret") == 0) {
                    Logger.log(tag, "OCPA注册转化上报成功");
                } else {
                    Logger.log(tag, "OCPA注册转化上报失败：ret="+json.optInt("ret"));
                }
                break;
            }
            case 117: {
                if (json.optInt("ret") == 0) {
                    Logger.log(tag, "OCPA下单转化上报成功");
                } else {
                    Logger.log(tag, "OCPA下单转化上报失败：ret="+json.optInt("ret"));
                }
                break;
            }
            case 118: {
                if (json.optInt("ret") == 0) {
                    Logger.log(tag, "OCPA付费转化上报成功");
                } else {
                    Logger.log(tag, "OCPA付费转化上报失败：ret="+json.optInt("ret"));
                }
                break;
            }

            default: {

            }
        }

    }

}
