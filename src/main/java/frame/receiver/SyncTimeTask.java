/*
 * Runs one request for the server clock and, if it succeeds, stores the result as the time that
 * TimerReceiver keeps advancing. It posts a JSON body with method GetSysTime and times the round
 * trip. It accepts the answer only if "result" is true and the round trip took under 5000 ms. The
 * stored time and the device-time tick are written together, between setting and clearing the
 * isSetServicetime flag.
 */
package frame.receiver;

import frame.base.CancellableTask;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.analytics.config.ServerUrls;
import frame.analytics.request.PostClient;
import frame.http.model.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class SyncTimeTask extends CancellableTask {
    /**
     * Gives the Context for prefs; TimerReceiver.onReceive sets its context field before it starts
     * this task.
     */
    final TimerReceiver receiver;

    SyncTimeTask(TimerReceiver timereceiver) {
        super();
        receiver = timereceiver;
    }

    @Override
    public void run() {
        //请求服务器时间
        long start = System.currentTimeMillis();
        PostClient httpRequester = new PostClient();
        JSONObject params = new JSONObject();
        try {
            params.put("method", "GetSysTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonResponse result = httpRequester.postString(ServerUrls.instance.timeSyncUrl, null, params.toString(), "application/json;charset=UTF-8");
        long end = System.currentTimeMillis();
        // If any check fails, tryRun(3) decides what happens next; only when it returns false is
        // the failed response logged.
        if (result.toJsonObject() != null && result.toJsonObject().optBoolean("result") && end - start < 5000) {
            // The flag pauses the tick in TimerReceiver while the new time is written;
            // it is cleared again below.
            SharedPrefs.putBoolean(receiver.context, "isSetServicetime", true);
            // The value is multiplied into milliseconds, so 1000 becomes 1,000,000; a 400 ms round
            // trip then adds 200 ms below.
            long time = result.toJsonObject().optLong("time") * 1000;
            Logger.log("返回时间", "返回时间:" + time);
            //补偿一半的请求耗时
            time += (end - start) / 2;
            SharedPrefs.putLong(receiver.context, "servicetime", time);
            // The tick is the device time when the request ended, so TimerReceiver's next alarm
            // adds only the device time passed since then.
            SharedPrefs.putLong(receiver.context, "servicetime_tick", end);
            SharedPrefs.putBoolean(receiver.context, "isSetServicetime", false);
            return;
        } else if (tryRun(3))
            return;
        Logger.log("result", (new StringBuilder("result:")).append(result.toJsonObject()).toString());
    }
}
