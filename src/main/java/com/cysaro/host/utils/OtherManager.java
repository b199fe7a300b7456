/*
 * Downloads files through OkHttpUtil and is reached from HostCommUtils' image-loader hook for head
 * images. downLoadHeadImg splits the URL, targets the avatar directory from HostCommUtils, and
 * calls downloadFile. downloadFile can skip files that already exist and reports outcomes through
 * sendMsg to an optional Handler. HostCommUtils.init must have run, otherwise the avatar path is
 * "".
 */
package com.cysaro.host.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cysaro.host.utils.common.FileUtil;
import com.cysaro.host.utils.common.StringUtil;
import com.cysaro.host.utils.common.http.HttpCallback;
import com.cysaro.host.utils.common.http.HttpResult;
import com.cysaro.host.utils.common.http.OkHttpUtil;
import com.cysaro.host.utils.common.http.RequestBuilder;

import java.io.File;
import java.io.IOException;

public final class OtherManager {
    /**
     * Created lazily on the first getInstance call.
     */
    private static OtherManager mInstance;
    /**
     * Message.what values posted by sendMsg for a saved file and for a failed download.
     */
    public static final int DOWNlOAD_IMG = 1;
    public static final int SYSTEM_ERROR = 2;
    private OtherManager() {
    }
    public static OtherManager getInstance(){
        if(mInstance == null){
            mInstance = new OtherManager();
        }
        return mInstance;
    }

    /**
     * 下载文件（通用方法）
     * @param imgUrl 服务器文件路径
     * @param fileSavePath 本地文件路径
     * @param handler Handler
     * @param requester 具体类型
     */
    private void downloadFile(final String imgUrl, final String fileSavePath,
                              final RequestBuilder.FileType fileType,final String requester,
                              final Handler handler, Boolean judgeFileIsExists) {
        // An empty URL means nothing is downloaded and no message is posted; judgeFileIsExists is
        // unboxed below, so it must not be null.
        if(TextUtils.isEmpty(imgUrl)){
            return;
        }
        boolean sendRequest = true;
        // When asked, an existing file at the save path suppresses the request entirely, so no
        // message is sent either.
        if(judgeFileIsExists){
            File mFile = new File(fileSavePath);
            sendRequest = !mFile.exists();
        }
        if(sendRequest){
            OkHttpUtil.getInstance().execute(RequestBuilder.create()
                    .params("hqjy", "hqjy")
                    .setIsRepeat(true)
                    .setRequestMethod(RequestBuilder.Method.GET)
                    .setUrl(imgUrl)
                    .setRequestType(RequestBuilder.RequestType.FILE)
                    .setFileSavePath(fileSavePath)
                    .setFileType(fileType)
                    .setHttpCallback(new HttpCallback() {
                        @Override
                        public void onFinish(HttpResult result) {
                            // Code 100001 posts DOWNlOAD_IMG with arg1 0 and the saved path. Code
                            // 10002 deletes the file at the save path and posts SYSTEM_ERROR with
                            // arg1 -1 and the URL. Other codes post nothing. If the deletion
                            // throws, the error message is not posted.
                            switch (result.getResultCode()) {
                                case 100001:
                                    sendMsg(handler, DOWNlOAD_IMG, 0, fileSavePath, requester);
                                    break;
                                case 10002:
                                    try {
                                        FileUtil.del(fileSavePath);
                                        sendMsg(handler,  SYSTEM_ERROR, -1, imgUrl, requester);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    })
            );
        }
    }

    /**
     * 发送通知
     * @param handler
     * @param msgWhat
     * @param msgArg1
     * @param obj
     * @param requester 具体类型
     */
    private void sendMsg(Handler handler,int msgWhat,int msgArg1,String obj,String requester){
        // A null handler makes this a no-op. With a requester, obj becomes "value,requester", for
        // example "/avatar/a.jpg,chat"; without one it is just the value.
        if(handler != null){
            Message msgFov = Message.obtain();
            msgFov.what = msgWhat;
            msgFov.arg1 = msgArg1;
            if(requester != null){
                msgFov.obj = obj + "," + requester;
            } else {
                msgFov.obj = obj;
            }
            handler.sendMessage(msgFov);
        }
    }
    /**
     *
     * 下载头像
     * @param imgUrl
     */
    public void downLoadHeadImg(String imgUrl){
        // Element 3 of the split is the download URL and element 2 the file name under the avatar
        // path. With no handler the result is not reported, and an avatar already on disk is not
        // fetched again.
        String[] imgName = StringUtil.splitPathForImgPath(imgUrl);
        downloadFile(imgName[3], HostCommUtils.getInstance().getmAvaterPath() + imgName[2], RequestBuilder.FileType.IMG,null,null, true);
    }
}
