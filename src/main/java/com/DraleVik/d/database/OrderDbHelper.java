/*
 * Opens the okJoy SQLite database at version 1 and creates the orderReport table on first open.
 * The table has an integer _id key and four char(50) text columns, whose names the other database
 * classes read from here.
 */
package com.DraleVik.d.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderDbHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "okJoy";

	public static final String TABLE_NAME = "orderReport";
	public static String userCodeColumn = "userCode";
	public static String orderIdColumn = "orderId";
	public static String dateStrColumn = "dateStr";
	public static String encryptTokenColumn = "encryptToken";

	private static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (_id  INTEGER PRIMARY KEY ," + userCodeColumn + " char(50) ," + orderIdColumn + " char(50) "
			+ "," + dateStrColumn + " char(50) " + "," + encryptTokenColumn + " char(50) " + ")";

	public OrderDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Runs only when the database file is first created. If it fails, the error is only
			// printed and the table stays missing.
			db.execSQL(CREATE_TABLE_SQL);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	 /**
	  * Empty, so raising DB_VERSION leaves the table as it is.
	  */
	 @Override
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	 }
	
}
