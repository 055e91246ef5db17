/*
 * Upgrades the app's SQLite schema and data from an older version, running each step whose version
 * threshold is at or above the old version inside one transaction. Steps are cumulative, so an old
 * version of 4 runs every block while 7 runs only the last one. The helper hasRecord decides
 * whether one step is skipped, and every SQL text and name comes from a string table built once by
 * the static initializer.
 */
package cn.jpush.im.android.database.upgrade;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.utils.IdConverter;
import cn.jpush.im.android.utils.JsonUtil;
import cn.jpush.im.android.utils.Logger;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

@NBSInstrumented
public final class DbUpgrader {

	/**
	 * 按旧版本号依次执行数据库升级，全部在同一个事务中完成
	 */
	public static void upgrade(SQLiteDatabase database, int oldVersion) {
		// The transaction is committed only when control reaches setTransactionSuccessful after
		// all applicable steps.
		database.beginTransaction();
		if (4 >= oldVersion) {
			NBSSQLiteInstrumentation.execSQL(database, STRINGS[5]);

			if (4 >= oldVersion) {
				Cursor cursor = null;
				try {
					cursor = NBSSQLiteInstrumentation.query(database, STRINGS[10], new String[]{STRINGS[7], STRINGS[12]},
							null, null, null, null, null);
					if (cursor != null && cursor.getCount() > 0) {
						// One ContentValues is reused for all rows; each put replaces the same
						// single key, so each update writes only that column.
						ContentValues contentValues = new ContentValues();
						// The anonymous subclass keeps the generic type List<String> so JsonUtil
						// can parse the stored JSON array into strings.
						TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
						};
						while (cursor.moveToNext()) {	// 遍历查询到的每条记录，转换后写回
							long id = cursor.getLong(cursor.getColumnIndex(STRINGS[7]));
							List<String> oldSource = JsonUtil.fromJson(cursor.getString(cursor.getColumnIndex(STRINGS[12])), typeToken);
							// The parsed string list is mapped to a list of long ids, passing the
							// same database and the current app key.
							List<Long> newSourceIds = IdConverter.toIds(database, oldSource, JCoreInterface.getAppKey());
							contentValues.put(STRINGS[12], JsonUtil.toJson(newSourceIds));
							NBSSQLiteInstrumentation.update(database, STRINGS[10], contentValues, STRINGS[8], new String[]{String.valueOf(id)});
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		if (5 >= oldVersion) {
			NBSSQLiteInstrumentation.execSQL(database, STRINGS[9]);
		}
		if (6 >= oldVersion) {
			// This step runs only when the query in hasRecord returns no row.
			if (!hasRecord(database, STRINGS[10], STRINGS[11])) {
				NBSSQLiteInstrumentation.execSQL(database, STRINGS[13]);
			}
		}
		if (8 >= oldVersion) {
			NBSSQLiteInstrumentation.execSQL(database, STRINGS[6]);
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Returns true when the query yields at least one row; if the query throws, the error is
	 * logged and false is returned.
	 */
	private static boolean hasRecord(SQLiteDatabase database, String fieldName, String condition) {
		boolean hasRecord = false;
		Cursor cursor = null;
		try {
			cursor = NBSSQLiteInstrumentation.rawQuery(database, STRINGS[2], new String[]{
					fieldName, "" + condition + ""
			});
			if (cursor != null && cursor.moveToFirst()) {
				hasRecord = true;
			}
		} catch (Exception e) {
			Logger.error(STRINGS[0], STRINGS[4] + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		Logger.debug(STRINGS[0], STRINGS[1] + condition + STRINGS[3] + hasRecord);
		return hasRecord;
	}

	/**
	 * Filled once by the static block and read by index everywhere else.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			// 逐字符与按位置轮换的密钥异或解码
			do {
				int key;
				// The key cycles with period five, so index 7 gives 7 % 5 = 2 and key 38.
				switch (index % 5) {
					case 0:
						key = 103;
						break;
					case 1:
						key = 67;
						break;
					case 2:
						key = 38;
						break;
					case 3:
						key = 45;
						break;
					default:
						key = 91;
						break;
				}
				chars[index] = (char) (key ^ chars[index]);
				index++;
			} while (index < chars.length);
			decoded[n] = new String(chars).intern();
		}
		STRINGS = decoded;
	}
}
