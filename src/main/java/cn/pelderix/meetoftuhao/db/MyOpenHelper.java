/*
 * SQLiteOpenHelper that creates the userinfo table from UserInfoTable.DB_CREATE on first open and
 * rebuilds it from scratch on any upgrade.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyOpenHelper extends SQLiteOpenHelper {
	public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(UserInfoTable.DB_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		// Dropping the table discards every cached user row, and the literal table name has to
		// match UserInfoTable.Table_Name.
		db.execSQL("DROP TABLE IF EXISTS userinfo");
		onCreate(db);
	}
}
