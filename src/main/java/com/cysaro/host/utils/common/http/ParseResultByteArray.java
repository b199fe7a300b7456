package com.cysaro.host.utils.common.http;

import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 文本结果读成 byte[]（放进 HttpResult 的 data）；文件结果与 ParseResultJsonString 相同
 */
public class ParseResultByteArray extends ParseResultJsonString {

    @Override
    public Object parseTypeOfValue(RequestBuilder req, Response response) {
        try {
            return response.body().bytes();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
