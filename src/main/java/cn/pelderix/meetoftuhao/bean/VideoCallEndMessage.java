package cn.pelderix.meetoftuhao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * RongCloud message telling that a video call has ended; its content is the line shown in the
 * conversation (CustomizeMessageItemProvider). Travels as JSON {"content": "..."}.
 */
@MessageTag(value = "app:VideoCallEnd", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VideoCallEndMessage extends MessageContent {
	private String content;

	public VideoCallEndMessage(byte[] data) {
		try {
			content = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content");
		} catch (JSONException e) {
			content = "";
		}
	}

	private VideoCallEndMessage(Parcel in) {
		content = in.readString();
	}

	public String getContent() {
		return content;
	}

	@Override
	public byte[] encode() {
		JSONObject json = new JSONObject();
		try {
			json.put("content", content);
		} catch (JSONException e) {
			// a String value cannot fail
		}
		return json.toString().getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
	}

	public static final Parcelable.Creator<VideoCallEndMessage> CREATOR = new Parcelable.Creator<VideoCallEndMessage>() {
		@Override
		public VideoCallEndMessage createFromParcel(Parcel source) {
			return new VideoCallEndMessage(source);
		}

		@Override
		public VideoCallEndMessage[] newArray(int size) {
			return new VideoCallEndMessage[size];
		}
	};
}
