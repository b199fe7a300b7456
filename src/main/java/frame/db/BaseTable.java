package frame.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.pelderix.meetoftuhao.db.MyOpenHelper;

import frame.base.FrameApplication;

/**
 * 数据表基类：共用一个应用数据库
 */
public abstract class BaseTable {

	public static final String DB_NAME = "meetoftuhao.db";
	public static final int DB_VERSION = 1;

	private static MyOpenHelper helper;

	public static synchronized SQLiteDatabase getDb() {
		if (helper == null) {
			helper = new MyOpenHelper(FrameApplication.getInstance(), DB_NAME, null, DB_VERSION);
		}
		return helper.getWritableDatabase();
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
