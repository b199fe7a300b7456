/*
 * Collects a URL, method, headers, string params and file params through chained setters, then
 * build() turns them into an OkHttp Request. GET requests get their params appended to the query
 * string and carry no body. POST requests get an empty body, a form-encoded body, or a multipart
 * body that is wrapped to report upload progress. Every request is tagged with requesterId, which
 * is made at construction from two random digits followed by the current time in milliseconds.
 * startTime is taken in the constructor and setEndTime() fixes the end, so getMethodRuntime()
 * measures from builder creation rather than from sending.
 */
package com.cysaro.host.utils.common.http;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class RequestBuilder {
    /**
     * Defaults to VALUE; SynRequest uses this to choose between parseTypeOfValue and
     * parseTypeOfFile.
     */
    private RequestType requestType = RequestType.VALUE;
    private ArrayMap<String, String> params;
    /**
     * Defaults to POST, so build() takes the body-building path unless GET is set explicitly.
     */
    private Method method = Method.POST;
    private String url;
    private ResultCallback mResultCallback;
    /**
     * Only stored here and returned by getType(); SynRequest logs it.
     */
    private int mApiType;
    /**
     * Used by SynRequest as the key into OkHttpUtil's parser map; a name with no registered parser
     * leaves the result empty.
     */
    private String mParseName;
    /**
     * Stays false until setEndTime(), and getMethodRuntime() returns 0 until then.
     */
    private boolean mStopTime;
    private long startTime;
    private long endTime;
    /**
     * Used as the OkHttp tag and, for non-repeatable requests, as the key in SynRequest's
     * in-flight map.
     */
    private String requesterId = createRequestId();
    /**
     * When false, SynRequest rejects a second request with the same requesterId while the first is
     * still in flight.
     */
    private boolean isRepeat = true;


    private FileType fileType = FileType.FILE;

    /**
     * Any entry here switches a POST from a form body to multipart.
     */
    private ArrayMap<String, FileWrapper> fileParams;
    private ArrayMap<String, String> headers;
    private HttpCallback mHttpCallback;
    private String fileSavePath;
    // 是否同时压缩
    private boolean mIsGzip = false;
    /**
     * Receives the same progress values as HttpCallback.upProgress.
     */
    private UploadProgressInterface mUploadProgressListener;
    public Object obj;
    public String arg0;
    public String arg1;
    public String arg2;

    protected RequestBuilder() {
        init();

    }

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    /**
     * With no params and no files the request is posted with an empty body, keeping the headers
     * added in build() and the tag.
     * A form body is used when there are only params, and multipart when any file is present.
     */
    private Request createRequest(Request.Builder builder, String url, Map<String, String> params, Map<String, FileWrapper> files) {
        //没有参数也没有文件时的处理
        RequestBody body;
        if ((params == null || params.size() == 0) && (files == null || files.size() == 0)) {
            // Created with a null media type, so the POST carries no Content-Type header of its
            // own.
            body = RequestBody.create(null, new byte[0]);
        } else if (files == null || files.size() <= 0) {
            FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
            if (params != null && params.size() > 0) {
                for (String s : params.keySet()) {
                    // A null value is sent as an empty string, because the form builder cannot
                    // take null.
                    formEncodingBuilder.add(s, params.get(s) != null ? params.get(s) : "");
                }
            }
            body = formEncodingBuilder.build();
        } else {
            MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
            //有文件时按 multipart 表单提交
            if (files != null && files.size() > 0) {
                for (String s : files.keySet()) {
                    // The part uses the wrapper's fileName field and the content type guessed in
                    // params(key, File); file parts come before the string parts.
                    multipartBuilder.addFormDataPart(s, files.get(s).fileName, RequestBody.create(files.get(s).contentType, files.get(s).file));
                }
            }
            if (params != null && params.size() > 0) {
                for (String s : params.keySet()) {
                    multipartBuilder.addFormDataPart(s, params.get(s) != null ? params.get(s) : "");
                }
            }
            body = multipartBuilder.build();
            // Only multipart bodies get the progress wrapper; form and empty bodies report no
            // upload progress.
            body = wrapRequestBody(body);
        }
        return builder
                .url(url)
                .post(body)
                .tag(TextUtils.isEmpty(requesterId) ? null : requesterId)
                .build();
    }

    private String createRequestId() {
        // Two random digits from 0 to 9 are prefixed to the millisecond time, e.g. digits 4 and 7
        // at time 123456 give "47123456". Two builders made in the same millisecond share an id
        // when both digits also match.
        int i = (int) (Math.random() * 10);
        int j = (int) (Math.random() * 10);
        long time = System.currentTimeMillis();
        return String.valueOf(i) + String.valueOf(j) + String.valueOf(time);
    }

    private String createUrlFromParams(String url, Map<String, String> params) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) sb.append("&");
            else sb.append("?");
            for (Map.Entry<String, String> urlParams : params.entrySet()) {
                // A null param value is sent as an empty string, the same way the form path does.
                String urlValues = URLEncoder.encode(urlParams.getValue() != null ? urlParams.getValue() : "", "UTF-8");
                sb.append(urlParams.getKey()).append("=").append(urlValues).append("&");
            }
            // Drops the trailing '&'; with an empty map it would instead drop the separator just
            // added.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if the encoding fails, in which case the url is returned without any
        // params.
        return url;
    }


    private MediaType guessMimeType(String path) {
        // The JDK file-name map guesses the type from the file extension; an unknown extension
        // falls back to application/octet-stream.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(path);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return MediaType.parse(contentType);
    }

    private void init() {
        params = new ArrayMap<>();
        fileParams = new ArrayMap<>();
        headers = new ArrayMap<>();
        // The start of the runtime that getMethodRuntime() reports.
        startTime = System.currentTimeMillis();
    }

    /**
     * 把长传进度的listener包装一下。
     */
    private RequestBody wrapRequestBody(RequestBody body) {
        // Forwards each progress report to both the HttpCallback and the upload listener,
        // whichever are set.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(body, new ProgressRequestBody.Listener() {
            @Override
            public void onRequestProgress(long bytesWritten, long contentLength, long runTime) {
                if (mHttpCallback != null)
                    mHttpCallback.upProgress(bytesWritten, contentLength, (1.0f * (bytesWritten)) / contentLength, runTime);
                if (mUploadProgressListener != null)
                    mUploadProgressListener.upProgress(bytesWritten, contentLength, (1.0f * (bytesWritten)) / contentLength, runTime);
            }
        });

        return progressRequestBody;
    }


    public Request build() {
        Request.Builder builder = new Request.Builder();
        //添加头信息
        if (headers != null) {
            for (String s : headers.keySet()) {
                // Headers are added before the URL and body so both request paths carry them.
                builder.addHeader(s, headers.get(s));
            }
        }
        //参数判断
        if (method == Method.GET) {
            if (params != null && params.size() > 0) {
                // The url field itself is replaced, so getUrl() afterwards returns the url with
                // the query attached.
                url = createUrlFromParams(url, params);
            }
            return builder
                    .url(url)
                    .tag(TextUtils.isEmpty(requesterId) ? null : requesterId)
                    .build();
        }
        return createRequest(builder, url, params, fileParams);
    }


    protected long getMethodRuntime() {
        if (!mStopTime) return 0;
        // Elapsed milliseconds from construction to setEndTime().
        return endTime - startTime;
    }

    protected void setEndTime() {
        this.endTime = System.currentTimeMillis();
        mStopTime = true;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public FileType getFileType() {
        return fileType;
    }

    public HttpCallback getHttpCallback() {
        return mHttpCallback;
    }

    public ArrayMap<String, String> getParams() {
        return params;
    }

    /**
     * 参数的简单转换
     */
    public String getParamsToString() {
        // Writes one "key:value" line per param, then one "key:absolute path" line per file;
        // SynRequest logs it.
        StringBuffer sb = new StringBuffer();
        if (params != null && params.size() > 0) {
            for (String s : params.keySet()) {
                sb.append(s).append(":").append(params.get(s)).append("\n");
            }
        }

        if (fileParams != null && fileParams.size() > 0) {
            for (String s : fileParams.keySet()) {
                sb.append(s).append(":").append(fileParams.get(s).getFilePath()).append("\n");
            }
        }
        return sb.toString();
    }

    public String getParseName() {
        return mParseName;
    }

    public Method getRequestMethod() {
        return method;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public String getRequesterId() {
        return requesterId;
    }

    public ResultCallback getResultCallBack() {
        return mResultCallback;
    }

    public int getType() {
        return mApiType;
    }

    public UploadProgressInterface getUploadProgressListener() {
        return mUploadProgressListener;
    }

    public String getUrl() {
        return url;
    }

    public RequestBuilder header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public RequestBuilder header(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public boolean isGzip() {
        return mIsGzip;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public RequestBuilder params(String key, File file) {
        // The file's name is taken from the File, its MIME type is guessed from the absolute path,
        // and FileWrapper records its length at this moment.
        fileParams.put(key, new FileWrapper(file, file.getName(), guessMimeType(file.getAbsolutePath())));
        return this;
    }

    public RequestBuilder params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestBuilder params(Map<String, Object> params) {
        // Values that are neither File nor String, such as numbers, are skipped without notice.
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                Object o = params.get(key);
                if (o instanceof File) {
                    params(key, (File) o);
                } else if (o instanceof String) {
                    params(key, String.valueOf(o));
                }
            }
        }
        return this;
    }

    public void setFileName(String fileName) {
        // Renames only the file stored under the key "file" and does nothing when there is none;
        // the new name is used as the multipart filename.
        FileWrapper file = fileParams.get("file");
        if (file != null)
            file.fileName = fileName;
    }


    public RequestBuilder setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
        return this;
    }

    public RequestBuilder setFileType(FileType fileType) {
        this.fileType = fileType;
        return this;
    }

    public RequestBuilder setHttpCallback(HttpCallback httpCallback) {
        this.mHttpCallback = httpCallback;
        return this;
    }

    public RequestBuilder setIsGzip(boolean gzip) {
        mIsGzip = gzip;
        return this;
    }

    public RequestBuilder setIsRepeat(boolean repeat) {
        isRepeat = repeat;
        return this;
    }

    public RequestBuilder setParseName(String name) {
        mParseName = name;
        return this;
    }


    public RequestBuilder setRequestMethod(Method method) {
        this.method = method;
        return this;
    }

    public RequestBuilder setRequestType(RequestType type) {
        this.requestType = type;
        return this;
    }

    public RequestBuilder setRequesterId(String s) {
        requesterId = s;
        return this;
    }

    public RequestBuilder setResultCallBack(ResultCallback resultCallback) {
        mResultCallback = resultCallback;
        return this;
    }

    public RequestBuilder setType(int type) {
        mApiType = type;
        return this;
    }

    public RequestBuilder setUploadProgressListener(UploadProgressInterface uploadProgressListener) {
        mUploadProgressListener = uploadProgressListener;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public enum FileType {
        IMG, FILE
    }

    public enum Method {
        POST, GET
    }

    public enum RequestType {
        //请求结果为文本字符串字符串
        VALUE,
        //请求结果为文件
        FILE
    }

    /**
     * Holds one upload's File together with the part name and content type that createRequest
     * sends.
     */
    private class FileWrapper {
        public File file;
        public String fileName;
        public MediaType contentType;
        public long fileSize;

        public FileWrapper(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
            fileSize = file.length();
        }


        public String getFileName() {
            if (fileName == null) {
                // A null name is reported as "nofilename".
                return "nofilename";
            }
            return fileName;
        }

        public String getFilePath() {
            // A wrapper with no File reports an empty path.
            if (file == null) return "";
            return file.getAbsolutePath();
        }
    }
}
