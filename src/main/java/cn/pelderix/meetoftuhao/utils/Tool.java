package cn.pelderix.meetoftuhao.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 常用工具方法
 */
public final class Tool {

	private static long lastClickTime = 0L;

	private Tool() {
	}

	/**
	 * 图片地址规范化：null 为空串，"//host/.." 补 http:，没有协议的补 http://
	 */
	public static String checkUrl(String url) {
		if (url == null) {
			return "";
		}
		url = url.trim();
		if (url.length() == 0 || url.contains("://")) {
			return url;
		}
		if (url.startsWith("//")) {
			return "http:" + url;
		}
		return "http://" + url;
	}

	/**
	 * 整数值不带小数点（可直接 Long.parseLong），否则原样显示小数
	 */
	public static String doubleTrans(double d) {
		if (!Double.isInfinite(d) && d == Math.rint(d)) {
			return String.valueOf((long) d);
		}
		return String.valueOf(d);
	}

	public static int dp2px(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static int sp2px(Context context, float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}

	/** 最上层页面的类名，取不到时为空串 */
	public static String getRunningActivityName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.getClassName();
	}

	/** 用 values 依次填充字符串资源中的占位符 */
	public static String formatPlaceHolder(Context context, String[] values, int resId) {
		return String.format(context.getString(resId), (Object[]) values);
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** 密码：6-16 位数字、字母、下划线 */
	public static boolean isPass(String pass) {
		return pass != null && pass.matches("[A-Za-z0-9_]{6,16}");
	}

	public static String getLocalIPAddress(Context context) {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 停止列表的惯性滚动（按下再取消） */
	public static void stopListFling(View list) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0);
		list.dispatchTouchEvent(down);
		down.recycle();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		list.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	public static boolean isJson(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		try {
			new JSONObject(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 省市显示：相同或一方为空时只显示一个，否则 "省-市" */
	public static String spliceLocation(String province, String city) {
		if (TextUtils.isEmpty(province)) {
			return city == null ? "" : city;
		}
		if (TextUtils.isEmpty(city) || city.startsWith(province)) {
			return TextUtils.isEmpty(city) ? province : city;
		}
		return province + "-" + city;
	}

	public static void setViewMargins(View view, int left, int top, int right, int bottom) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			p.setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}

	/** 解析失败为 null */
	public static Date timeStrToDate(String time, String pattern) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 可用银币抵扣的金币数：银币 10:1，不超过需付金币数 */
	public static long getCoinForDeduction(Double needPay) {
		if (needPay == null || MyApplication.user == null || MyApplication.user.getFcoin() == null) {
			return 0;
		}
		long byFcoin = (long) Math.floor(MyApplication.user.getFcoin() / 10);
		return Math.max(0, Math.min(byFcoin, (long) Math.floor(needPay)));
	}

	public static boolean isBalanceLowCoin(Double price) {
		Double coin = MyApplication.user == null ? null : MyApplication.user.getCoin();
		return price != null && (coin == null || coin < price);
	}

	public static boolean isBalanceLowFcoin(Double price) {
		Double fcoin = MyApplication.user == null ? null : MyApplication.user.getFcoin();
		return price != null && (fcoin == null || fcoin < price);
	}

	/** 防连点：距上次返回 true 已过 millisecond 毫秒才再次返回 true */
	public static synchronized boolean isMillisecond(long millisecond) {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime != 0 && now - lastClickTime < millisecond) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	/** 去掉昵称中的各种括号 */
	public static String getKh(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll("[()（）\\[\\]【】{}<>《》]", "");
	}

	/** 按天比较：同一天为 0，d1 早于 d2 为负，否则为正 */
	public static int compareDate(Date d1, Date d2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		int y = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
		if (y != 0) {
			return y;
		}
		return c1.get(Calendar.DAY_OF_YEAR) - c2.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isSameDay(Date d1, Date d2) {
		return d1 != null && d2 != null && compareDate(d1, d2) == 0;
	}

	public static boolean existSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 从短信内容中取出 4-6 位验证码，没有时抛出异常 */
	public static String getYZM(String sms) {
		Matcher m = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(sms);
		if (!m.find()) {
			throw new IllegalArgumentException("no code in sms");
		}
		return m.group();
	}

	/** 锁屏（键盘锁）状态 */
	public static boolean isDeviceProperties(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return km != null && km.inKeyguardRestrictedInputMode();
	}
}
