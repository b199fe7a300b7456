package com.cysaro.host.utils.common;

public final class StringUtil {
    private StringUtil() {
    }

    /**
     * 拆分图片地址，例如 "http://h/a/b.jpg?x=1" 得到
     * [0] "http://h/a"（所在目录）、[1] "b"（不带扩展名）、[2] "b.jpg"（文件名）、[3] 原地址（下载地址）
     */
    public static String[] splitPathForImgPath(String url) {
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        String noQuery = query >= 0 ? path.substring(0, query) : path;
        int slash = noQuery.lastIndexOf('/');
        String dir = slash >= 0 ? noQuery.substring(0, slash) : "";
        String fileName = noQuery.substring(slash + 1);
        int dot = fileName.lastIndexOf('.');
        String baseName = dot > 0 ? fileName.substring(0, dot) : fileName;
        return new String[]{dir, baseName, fileName, path};
    }
}
