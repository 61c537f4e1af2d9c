/*
 * Keeps one shared writable connection to the order table and offers insert, read-all and delete
 * calls on it. getInstance builds the single instance lazily from an application context, and
 * every method uses the database opened in the constructor. Reads and deletes print and swallow
 * errors, while insert lets them reach the caller.
 */
package com.DraleVik.d.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.sdk.SdkManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装一些数据库操作
 */
public class OrderDbManager {
	private static OrderDbManager instance;
	private final OrderDbHelper dbHelper;
	private final SQLiteDatabase database;
	public static final String TAG = "DBManager";

	/**
	 * A null context falls back first to JoyApplication.getAppContext(), then to SdkManager2's
	 * context. The context only matters on the first call; later calls return the existing
	 * instance whatever is passed.
	 */
	public static OrderDbManager getInstance(Context context) {
		if (context == null) {
			context = JoyApplication.getAppContext();
			if (context == null) {
				context = SdkManager2.getInstance().context;
			}
		}
		if (instance == null) {
			// Checked again inside the lock so that two threads racing on the first call build
			// only one instance.
			synchronized (OrderDbManager.class) {
				if (instance == null)
					instance = new OrderDbManager(
							context.getApplicationContext());
			}
		}
		return instance;
	}

	public OrderDbManager(Context context) {
		dbHelper = new OrderDbHelper(context);
		// Opening the writable database here runs OrderDbHelper.onCreate on the first run, so the
		// table exists before any method touches it.
		database = dbHelper.getWritableDatabase();
	}

	
	
	/**
     * 记录订单。
     */
  
    public void insertOrderInfo(OrderInfo device) {
        try {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(OrderDbHelper.userCodeColumn, device.getUserCode());
            values.put(OrderDbHelper.orderIdColumn, device.getOrderId());
            values.put(OrderDbHelper.dateStrColumn, device.getDateStr());
            values.put(OrderDbHelper.encryptTokenColumn, device.getEncryptToken());

            // Null fields are still stored as NULL columns because ContentValues keeps the keys.
            // endTransaction in finally commits only if setTransactionSuccessful was reached;
            // otherwise it rolls back.
            database.insert(OrderDbHelper.TABLE_NAME, "", values);
            database.setTransactionSuccessful();
            Log.i(TAG, "insert orderInfo success !!!");
        } finally {
            database.endTransaction();
        }
    }
    
    /**
     * 查询订单，返回List<OrderInfo>.
     */
   
    public List<OrderInfo> queryAllOrderInfo() {
        List<OrderInfo> devices = new ArrayList<OrderInfo>();
        try {
            Cursor cursor = database.rawQuery("select * from " + OrderDbHelper.TABLE_NAME, null);
            while (cursor.moveToNext()) {
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setUserCode(cursor.getString(cursor.getColumnIndex(OrderDbHelper.userCodeColumn)));
                orderInfo.setOrderId(cursor.getString(cursor.getColumnIndex(OrderDbHelper.orderIdColumn)));
                orderInfo.setDateStr(cursor.getString(cursor.getColumnIndex(OrderDbHelper.dateStrColumn)));
                orderInfo.setEncryptToken(cursor.getString(cursor.getColumnIndex(OrderDbHelper.encryptTokenColumn)));
                devices.add(orderInfo);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 任何异常都返回已读取的订单
            return devices;
        }
    }
    
    public void deleteOrderInfoByOrderId(String orderId) {
        try {
            // Null or empty ids return without touching the table.
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            // The id is bound as a parameter rather than spliced into the SQL. Every row with this
            // orderId is removed, not just one.
            database.execSQL("delete from " + OrderDbHelper.TABLE_NAME + " where " + OrderDbHelper.orderIdColumn + "= ? ", new String[]{orderId});
            Log.i(TAG, "deleteOrderInfoByOrderId orderId=" + orderId + " ,success !!!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * 清空指定的表
     */
    public void deleteAllOrderInfo() {
        try {
            // Deletes row by row through deleteOrderInfoByOrderId. Rows whose orderId is null or
            // empty fail its check and stay in the table. With duplicate ids, the first call
            // removes them all and later calls delete nothing.
            Cursor cursor = database.rawQuery("select * from " + OrderDbHelper.TABLE_NAME, null);
            while (cursor.moveToNext()) {
                deleteOrderInfoByOrderId(cursor.getString(cursor.getColumnIndex(OrderDbHelper.orderIdColumn)));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
