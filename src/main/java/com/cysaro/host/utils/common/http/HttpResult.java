package com.cysaro.host.utils.common.http;

/**
 * 一次请求的结果。resultCode：100001 正常，10002 有响应但没有内容，10004 没有响应
 */
public class HttpResult {
    private int resultCode;
    private String result;
    private Object data;
    private long runTime;
    private String requesterId;
    private RequestBuilder.FileType fileType;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setRunTime(long runTime) {
        this.runTime = runTime;
    }

    public void setRequesterId(String requesterId) {
        this.requesterId = requesterId;
    }

    public void setFileType(RequestBuilder.FileType fileType) {
        this.fileType = fileType;
    }
}
