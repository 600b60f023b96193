/*
 * Creates the local SQLite database that caches alarm rows for the alarm screens, and builds its
 * one table the first time it is opened.
 */
package com.bj.syy.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context) {
		// File MyData at schema version 1; onCreate runs only when no file of that name exists
		// yet.
		super(context, "MyData", null,  1);
	}

	/**
	 * The _id column is required by the CursorAdapter in GJXiangbianFrag.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
			/* content_id: 告警id
			   type        : 0 保护事件 1 告警信息
			   isconfirmed : 是否确认告警
			*/
		db.execSQL("CREATE TABLE t_contact " + 
					"(_id integer primary key autoincrement, " +
					" type integer, " +
					" isconfirmed integer, " +
					"  record_index varchar(200), " +
					" matrix_name varchar(200), " +
					" matrix_desc varchar(200), " + 
					" device_desc varchar(200), " + 
					" record_index_desc varchar(200), " + 
					" content_id varchar(200)" +
					");");

		//同样在该方法中也可以增加多张的表
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
