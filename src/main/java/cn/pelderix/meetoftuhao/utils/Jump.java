package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import java.io.Serializable;

public class Jump {
	public static void jump(Context con, Class t) {
		Intent intent = new Intent(con, t);
		con.startActivity(intent);
	}
	
	public static void jumpBefore(Context con, Class t, String key, Serializable value) {
		Intent intent = new Intent(con, t);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(key, value);
		con.startActivity(intent);
	}
	
	public static void jumpForLogin(Context con, Class t) {
		if (MyApplication.user != null) {
			Intent intent = new Intent(con, t);
			con.startActivity(intent);
		} else {
			Toast.makeText(con, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(con, LoginEnterActivity.class);
			intent.putExtra("jumpClass", t);
			con.startActivity(intent);
		}
	}
	
	public static void jumpForLoginBack(Context con, Class t) {
		if (MyApplication.user != null) {
			Intent intent = new Intent(con, t);
			con.startActivity(intent);
		} else {
			Intent intent = new Intent(con, LoginEnterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("back", true);
			intent.putExtra("clear", true);
			intent.putExtra("jumpClass", t);
			con.startActivity(intent);
		}
	}
	
	public static void jumpForLoginClear(Context con, Class t) {
		if (MyApplication.user != null) {
			Intent intent = new Intent(con, t);
			con.startActivity(intent);
		} else {
			Toast.makeText(con, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(con, LoginEnterActivity.class);
			intent.putExtra("clear", true);
			intent.putExtra("jumpClass", t);
			con.startActivity(intent);
		}
	}
	
	public static void jumpForLoginToBack(Context con, Class t, String key, boolean value) {
		if (MyApplication.user != null) {
			Intent intent = new Intent(con, t);
			con.startActivity(intent);
		} else {
			Toast.makeText(con, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(con, LoginEnterActivity.class);
			intent.putExtra(key, value);
			intent.putExtra("jumpClass", t);
			con.startActivity(intent);
		}
	}
	
	public static void jumpToSendObj(Context con, Class t, String key, Serializable value, String title) {
		Intent intent = new Intent(con, t);
		Bundle b = new Bundle();
		b.putSerializable(key, value);
		b.putString("title", title);
		intent.putExtras(b);
		con.startActivity(intent);
	}
	
	public static void jumpToTel(Context con, String tel) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + tel));
		con.startActivity(intent);
	}

}
