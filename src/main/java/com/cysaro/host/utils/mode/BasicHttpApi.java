package com.cysaro.host.utils.mode;

/**
 * 接口路径常量类（如 HttpApi）的标记接口
 */
public interface BasicHttpApi {
}
