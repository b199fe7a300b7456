package com.cysaro.host.utils.common.http;

import com.cysaro.host.utils.common.http.config.IParseResponse;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本结果读成 String；文件结果存到 RequestBuilder 的保存路径，返回该 File
 */
public class ParseResultJsonString implements IParseResponse {

    @Override
    public Object parseTypeOfValue(RequestBuilder req, Response response) {
        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 先写到 ".tmp" 文件，写完再改名，中途失败时删掉临时文件并返回 null
     */
    @Override
    public Object parseTypeOfFile(RequestBuilder req, Response response) {
        if (req.getFileSavePath() == null) {
            return null;
        }
        File target = new File(req.getFileSavePath());
        File tmp = new File(target.getPath() + ".tmp");
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        HttpCallback callback = req.getHttpCallback();
        long start = System.currentTimeMillis();
        InputStream in = null;
        OutputStream out = null;
        try {
            long total = response.body().contentLength();
            in = response.body().byteStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            long current = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                if (callback != null) {
                    long past = System.currentTimeMillis() - start;
                    callback.downloadProgress(current, total, past > 0 ? current * 1000f / past : current, past);
                }
            }
            out.close();
            out = null;
            if (target.exists()) {
                target.delete();
            }
            return tmp.renameTo(target) ? target : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }
}
