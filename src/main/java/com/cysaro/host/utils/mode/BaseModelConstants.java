/*
 * Numeric codes that BaseModel compares against errcode and passes to callbacks.
 */
package com.cysaro.host.utils.mode;

public interface BaseModelConstants {
    int OK = 0;
    int HTTP_SYSTEM_ERROR = 6001;
    int EXCELLENTLEARNING = 100000;
    int HTTP_CLIENT_RESOLVING_ERROR = 40404;
    int HTTP_SESSION_ERROR = 6003;

}
