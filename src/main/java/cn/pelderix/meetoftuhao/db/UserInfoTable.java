/*
 * Keeps a local SQLite cache of chat user profiles keyed by user id, storing the name and portrait
 * URI as text. insertUserInfo acts as an upsert: it asks isExist for a count by id, then either
 * inserts or delegates to updateUserInfo, which checks existence again. getUserInfo reads a row
 * back into a UserInfo and re-parses the stored portrait string. Database access and cursor
 * closing come from BaseTable's getDb and closeCursor.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import frame.cache.Logger;
import frame.db.BaseTable;

import io.rong.imlib.model.UserInfo;

public class UserInfoTable extends BaseTable {

	public static final String Table_Name = "userinfo";

	public static final String KEY_UserId = "user_id";

	public static final String KEY_UserName = "user_name";

	public static final String KEY_UserHead = "user_head";

	public UserInfoTable() {

	}

	/**
	 * user_id is the primary key, so a second insert with the same id fails; that is why inserts
	 * go through isExist first.
	 */
	public static final String DB_CREATE = "CREATE TABLE " + Table_Name + " (" +
			KEY_UserId + " text primary key, " +
			KEY_UserName + " text ," +
			KEY_UserHead + " text);";


	/**
	 * Returns the new row id from insert, or the affected-row count from updateUserInfo when the
	 * id already exists.
	 */
	public static long insertUserInfo(UserInfo userInfo) {
		if (isExist(userInfo)) {
			Logger.log("\u66f4\u65b0","\u66f4\u65b0");
			return updateUserInfo(userInfo);
		} else {
			Logger.log("\u65b0\u589e","\u65b0\u589e");
			ContentValues initialValues = new ContentValues();
			initialValues.put(UserInfoTable.KEY_UserId, userInfo.getUserId());
			initialValues.put(UserInfoTable.KEY_UserName, userInfo.getName());
			// The portrait URI is stored percent-decoded, so a%20b.png becomes a b.png;
			// getUserInfo turns it back into a Uri with Uri.parse.
			initialValues.put(UserInfoTable.KEY_UserHead, Uri.decode(userInfo.getPortraitUri
					().toString()));
			return getDb().insert(Table_Name, null, initialValues);
		}
	}

	public static boolean isExist(UserInfo userInfo) {
		// count(user_id) without GROUP BY always yields one row, and that row holds 0 or 1 because
		// user_id is unique.
		Cursor cursor = getDb().query(Table_Name,
				new String[]{"count(" + KEY_UserId + ")"},
				KEY_UserId + "=?  ", new String[]{userInfo.getUserId()}, null, null,
				null);
		int has = 0;
		if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
			closeCursor(cursor);
			return false;
		}
		if (cursor.moveToPosition(0)) {
			has = cursor.getInt(0);
			if (has > 0) {
				closeCursor(cursor);
				return true;
			} else {
				closeCursor(cursor);
				return false;
			}
		} else {
			closeCursor(cursor);
			return false;
		}
	}

	public static UserInfo getUserInfo(String userId) {
		UserInfo userInfo = null;
		Cursor cursor = getDb().query(Table_Name,
				new String[]{KEY_UserId, KEY_UserName, KEY_UserHead},
				KEY_UserId + "=?  ", new String[]{userId}, null, null, null);

		if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
			closeCursor(cursor);
			return null;
		}
		if (cursor.moveToFirst()) {
			String name = cursor.getString(cursor.getColumnIndex(KEY_UserName));
			String head = cursor.getString(cursor.getColumnIndex(KEY_UserHead));
			userInfo = new UserInfo(userId, name, Uri.parse(head));
		}
		closeCursor(cursor);
		return userInfo;
	}

	public static long updateUserInfo(UserInfo userInfo) {
		if (isExist(userInfo)) {
			ContentValues updateValues = new ContentValues();
			updateValues.put(UserInfoTable.KEY_UserId, userInfo.getUserId());
			updateValues.put(UserInfoTable.KEY_UserName, userInfo.getName());
			updateValues.put(UserInfoTable.KEY_UserHead, Uri.decode(userInfo.getPortraitUri().toString()));
			return getDb().update(Table_Name, updateValues,
					KEY_UserId + "=?", new String[]{userInfo.getUserId()});
		}
		return -1;
	}
}
