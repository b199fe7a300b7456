/*
 * Describes one HTTP call, with its URL, headers, form parameters, content type and the
 * RequestThread subclass that runs it, and starts the call. Every send method ends in execute.
 * execute asks RequestThread.create for a thread of resultClass, sets it up with this request, the
 * result callback, the request code and the network-check flag, then starts it with the thread
 * callback and tag. When create returns null, nothing is sent and no callback runs.
 */
package frame.http.model;

import frame.click.ProgressListener;
import frame.http.HttpCallback2;
import frame.http.ResultCallback;
import frame.http.ThreadCallback;
import frame.http.task.RequestThread;

import java.util.Map;

public class HttpRequest {
    private String url;//请求的路径
    private Map<String, String> headers;//请求头部参数
    private Map formParams;//请求参数
    private String tag;//请求的tag
    /**
     * Selects the RequestThread subclass, which decides which fields are used: PostThread sends
     * formParams with contentType, while GetThread uses only url and headers.
     */
    private Class resultClass;//用于选择请求线程的类
    /**
     * There is no setter, so every request sends this default unless the field is changed here.
     */
    private String contentType = "application/octet-stream";
    private String dataKey = "data";//默认解析的key
    /**
     * PostMultipartThread hands this to postMultipart for upload progress; the other thread
     * classes shown do not read it.
     */
    public  ProgressListener resultHolder;
    /**
     * Only PostMapThread copies this onto the HttpRequester, and only when it is non-null.
     */
    public String resultKey;//返回结果解析key

    public HttpRequest() {
    }


    public HttpRequest(String url) {
        this.url = url;
    }

    /**
     * The same HttpCallback2 serves as both the result callback and the thread callback. The tag
     * passed on is null, whatever the tag field holds.
     */
    public void send(HttpCallback2 listener, int requestCode) {
        execute(listener, requestCode, listener, null, false);
    }

    /**
     * 带tag发送请求
     * @param listener
     * @param requestCode
     * @param tag
     */
    public void sendWithTag(HttpCallback2 listener, int requestCode, String tag) {
        execute(listener, requestCode, listener, tag, false);
    }

    /**
     * @param resultCallback
     * @param requestCode
     * @param threadCallback
     * @param tag
     */
    public void sendWithListener(ResultCallback resultCallback, int requestCode, ThreadCallback threadCallback, String tag) {
        execute(resultCallback, requestCode, threadCallback, tag, false);
    }


    /**
     * @param resultCallback resultCallback
     * @param threadCallback threadCallback
     * @param noNetworkCheck 不检测网络
     */
    public void execute(ResultCallback resultCallback, int requestCode, ThreadCallback threadCallback,String tag, boolean noNetworkCheck) {
        // noNetworkCheck goes to setup, and each thread class shown passes it on to the
        // HttpRequester constructor.
        RequestThread thread = RequestThread.create(resultClass);
        if (thread != null) {
            thread.setup(this, resultCallback, requestCode, noNetworkCheck);
            thread.startRequest(threadCallback, tag);
        }
    }

    /***************************
     *    Getter and Setter    *
     ***************************/
    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map getFormParams() {
        return formParams;
    }

    public void setFormParams(Map paramsMap) {
        formParams = paramsMap;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContentType() {
        return contentType;
    }


    public Class getResultClass() {
        return resultClass;
    }

    public void setResultClass(Class resultClass) {
        this.resultClass = resultClass;
    }
}
