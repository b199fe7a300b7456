/*
 * Runs one HttpRequest synchronously on the IntentService worker thread. runRequest picks a
 * request thread by the request's result class, registers this service as its callback with a
 * result code, starts it and waits for it. The HttpCallback2 methods are empty here, so subclasses
 * override only the results they handle.
 */
package frame.analytics.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import frame.analytics.request.json.JsonPostThread;
import frame.base.CancellableTask;
import frame.http.HttpCallback2;
import frame.http.RequestRunner;
import frame.http.model.HttpRequest;
import frame.http.model.JsonResponse;
import frame.http.task.PostMapThread;
import frame.http.task.RequestThread;

public class BaseService extends IntentService implements HttpCallback2 {

    public BaseService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    protected void runRequest(HttpRequest request, int code, String tag) {
        // A request with no result class, or one naming a class other than the two below, is
        // dropped silently.
        if (request.getResultClass() == null) return;

        RequestThread thread = null;

        if (TextUtils.equals(request.getResultClass().getName(), JsonPostThread.class.getName())) {
            thread = new JsonPostThread();
        }
        else if (TextUtils.equals(request.getResultClass().getName(), PostMapThread.class.getName())) {
            thread = new PostMapThread();
        }
        if (thread == null) return;

        thread.setup(request, this, code, false);
        thread.startRequest(this, tag);

        try {
            // Waiting keeps onHandleIntent from returning until the request ends, so the in-thread
            // callbacks run before the IntentService moves on or stops; if interrupted, the wait
            // ends early.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void testDataHC(int code) {

    }

    @Override
    public void successHC(JsonResponse json, int code) {

    }

    @Override
    public void successInThreadHC(JsonResponse res, int code) {

    }

    @Override
    public void nullResultHC(int code) {

    }

    @Override
    public void nullResultInThreadHC(int code) {

    }

    @Override
    public void runThread(CancellableTask thread, String tag) {
        RequestRunner.start(this, thread, tag);
    }

}
