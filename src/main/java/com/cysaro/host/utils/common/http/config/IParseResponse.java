package com.cysaro.host.utils.common.http.config;

import com.cysaro.host.utils.common.http.RequestBuilder;
import com.squareup.okhttp.Response;

/**
 * 把成功的响应变成结果：返回 String 时作为结果文本，其他对象作为 data，读不出来时返回 null
 */
public interface IParseResponse {
    Object parseTypeOfValue(RequestBuilder req, Response response);

    Object parseTypeOfFile(RequestBuilder req, Response response);
}
