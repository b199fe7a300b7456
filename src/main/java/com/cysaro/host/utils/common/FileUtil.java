package com.cysaro.host.utils.common;

import java.io.File;
import java.io.IOException;

public final class FileUtil {
    private FileUtil() {
    }

    /**
     * 删除文件或整个目录；路径不存在时什么也不做，删不掉时抛 IOException
     */
    public static void del(String path) throws IOException {
        if (path == null) {
            return;
        }
        delete(new File(path));
    }

    /**
     * 删除单个文件；路径不存在时什么也不做
     */
    public static void delFile(String path) throws IOException {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isFile() && !file.delete()) {
            throw new IOException("cannot delete " + path);
        }
    }

    public static boolean isHaveOfFile(String path) {
        return path != null && new File(path).isFile();
    }

    private static void delete(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete()) {
            throw new IOException("cannot delete " + file.getAbsolutePath());
        }
    }
}
