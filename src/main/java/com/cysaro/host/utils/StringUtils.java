/*
 * Parses numeric strings, falling back to a default for empty input.
 */
package com.cysaro.host.utils;

import cn.pelderix.meetoftuhao.utils.CheckUtils;

public class StringUtils {
    /**
     * "42" gives 42 and "" gives the default; a non-empty, non-numeric string throws
     * NumberFormatException instead of falling back.
     */
    public static long String2Long(String strValue,long defauleValue){
        if(!CheckUtils.stringIsEmpty(strValue)) {
            return Long.parseLong(strValue);
        }
        return defauleValue;
    }

    public static int string2Integer(String strValue,int defauleValue){
        if(!CheckUtils.stringIsEmpty(strValue)) {
            return Integer.parseInt(strValue);
        }
        return defauleValue;
    }
}
