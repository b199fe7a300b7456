/*
 * Uploads one picture from a PublishImgFileBean and reports the result to a caller Handler as
 * message 201 whose obj is a Boolean. run() picks the compressed copy if it exists, else the local
 * original, and posts it under request id 201. successHC stores the returned names and URLs in the
 * bean, deletes the compressed copy, and reports true; every other path reports false.
 */
package cn.pelderix.meetoftuhao.module.dynamic.tools;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;

import frame.cache.Logger;
import frame.click.ProgressListener;
import frame.http.model.JsonResponse;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class UploadPicRunnable extends BaseRunable{
	
	private Handler handler;
	private PublishImgFileBean pif;

	public UploadPicRunnable(Handler handler,PublishImgFileBean pif) {
		this.handler = handler;
		this.pif = pif;
	}
	
	/**
	 * Progress values are received and ignored.
	 */
	ProgressListener proListener = new ProgressListener() {
		@Override
		public void getProgress(int progress) {
		}
	};
	
	/**
	 * isOk is boxed to a Boolean as the message obj.
	 */
	private void callback(boolean isOk){
		Message msg = handler.obtainMessage(201, isOk);
		msg.sendToTarget();
	}
	
	@Override
	public void nullResultHC(int id) {
		callback(false);
	}

	@Override
	public void successHC(JsonResponse response, int requestId) {
		JSONObject dynamicObj = response.toJsonObject();
		Logger.log("json", "" + dynamicObj);
		if (dynamicObj == null) {
			callback(false);
			return;
		}

		// optInt yields 0 when "ret" is absent, so a missing code counts as success.
		int ret = dynamicObj.optInt("ret");
		switch (requestId) {
		case 201://上传图片
			if(ret == 0){
				JSONObject jsonObj = dynamicObj.optJSONObject("video_pic");
				pif.setFileName(jsonObj.optString("file_name"));
				pif.setImgUrl(jsonObj.optString("img_url"));
				pif.setImgSmallUrl(jsonObj.optString("img_small_url"));
				// Only the compressed copy is deleted, and only after a successful upload; the
				// original stays.
				if(!TextUtils.isEmpty(pif.getCompImgUrl())){
					File file = new File(pif.getCompImgUrl());
					if(file.exists())
						file.delete();
				}
				callback(true);
			}else{
				callback(false);
			}
			break;
		default:
			callback(false);
			break;
		}
	}
	
	@Override
	public void run() {
		super.run();
		try {
			File file = null;
			if(!TextUtils.isEmpty(pif.getCompImgUrl())){
				file = new File(pif.getCompImgUrl());
			}
			// Falls back to the original when there is no compressed path or that file is gone.
			if(file == null|| !file.exists()){
				file = new File(pif.getLocalImgUrl());
			}
			
			//上传图片
			YhHttpInterface.dynamicPOV(file, 0, null, null, proListener, pif.getQuality(), pif.getImgWidth(), pif.getImgHeight()).sendWithTag(this,201,"uploadImg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file ends the upload at once and reports false to the caller.
			callback(false);
		}
	}
}
