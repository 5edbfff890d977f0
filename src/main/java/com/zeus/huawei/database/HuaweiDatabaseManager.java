/*
 * Stores and reads cached purchase orders in the "order_info" SQLite table through one lazily
 * created, process-wide instance. init must receive a non-null Context before anything else works;
 * until then getDatabase returns null, so inserts return false, queries return null, and updates
 * and deletes do nothing. Models become rows through their toContentValues method and come back
 * through the cursor-mapping helper. Updates and deletes match rows by the model's _id, and after
 * destroy the manager is inert until init runs again.
 */
package com.zeus.huawei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zeus.huawei.database.model.HuaweiOrderCacheModel;

import java.util.List;
import java.util.Locale;

public class HuaweiDatabaseManager {
    private static final String TAG = HuaweiDatabaseManager.class.getName();

    private static HuaweiDatabaseManager sInstance;

    public static HuaweiDatabaseManager getInstance() {
        if (sInstance == null) {
            synchronized (HuaweiDatabaseManager.class) {
                if (sInstance == null) {
                    sInstance = new HuaweiDatabaseManager();
                }
            }
        }
        return sInstance;
    }

    private HuaweiDatabaseOpenHelper mDatabaseOpenHelper;
    private SQLiteDatabase mDatabase;

    public void init(Context context) {
        // Later calls are ignored once a helper exists, so the first Context passed in is the one
        // used until destroy clears the helper.
        if (context != null && mDatabaseOpenHelper == null) {
            mDatabaseOpenHelper = new HuaweiDatabaseOpenHelper(context);
            mDatabase = mDatabaseOpenHelper.getWritableDatabase();
        }
    }

    private SQLiteDatabase getDatabase() {
        if (mDatabaseOpenHelper != null) {
            // Reopens the writable connection if it has been closed, so callers get a usable
            // handle as long as init has run.
            if (mDatabase == null || !mDatabase.isOpen()) {
                mDatabase = mDatabaseOpenHelper.getWritableDatabase();
            }
            return mDatabase;
        }
        return null;
    }

    public boolean insertHuaweiOrderCacheModel(HuaweiOrderCacheModel entity) {
        boolean ret = false;
        if (entity != null) {
            SQLiteDatabase database = getDatabase();
            if (database != null) {
                ContentValues contentValues = entity.toContentValues();
                long rowId = database.insert("order_info", null, contentValues);
                // SQLiteDatabase.insert reports failure as -1, so true means a row was actually
                // written.
                if (rowId != -1) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    public HuaweiOrderCacheModel queryHuaweiOrderCacheModel(String zeusOrderId) {
        Cursor cursor = null;
        SQLiteDatabase database = getDatabase();
        // A null or empty id skips the query entirely and the method returns null.
        if (database != null && !TextUtils.isEmpty(zeusOrderId)) {
            try {
                // Several rows can share one order id, and sorting by timestamp descending means
                // the single row read below is the most recent one.
                String querySql = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC",
                        "order_info", "zeus_Order_Id", "timestamp");
                cursor = database.rawQuery(querySql, new String[]{zeusOrderId});
                if (cursor.moveToNext()) {
                    return createHuaweiOrderCacheModelFromCursor(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block also runs after the early return, so the cursor is closed on
                // every path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    public void updateHuaweiOrderCacheModel(HuaweiOrderCacheModel entity) {
        if (entity != null) {
            SQLiteDatabase database = getDatabase();
            if (database != null) {
                ContentValues contentValues = entity.toContentValues();
                // The row count from update is discarded, so an entity whose id matches no row
                // changes nothing and reports nothing.
                database.update("order_info", contentValues, "_id = ? ",
                        new String[]{String.valueOf(entity.getId())});
            }
        }
    }

    public void deleteHuaweiOrderCacheModel(HuaweiOrderCacheModel entity) {
        if (entity != null) {
            SQLiteDatabase database = getDatabase();
            if (database != null) {
                database.delete("order_info", "_id = ? ",
                        new String[]{String.valueOf(entity.getId())});
            }
        }
    }

    public void deleteHuaweiOrderCacheModelList(List<HuaweiOrderCacheModel> entityList) {
        if (entityList != null) {
            SQLiteDatabase database = getDatabase();
            if (database != null) {
                // Each element is deleted with its own statement, without a transaction, and every
                // element must be non-null because its id is read.
                for (HuaweiOrderCacheModel entity : entityList) {
                    database.delete("order_info", "_id = ? ",
                            new String[]{String.valueOf(entity.getId())});
                }
            }
        }
    }

    private HuaweiOrderCacheModel createHuaweiOrderCacheModelFromCursor(Cursor cursor) {
        HuaweiOrderCacheModel entity = new HuaweiOrderCacheModel();

        // These column names must match the keys written by toContentValues, including the
        // mixed-case zeus_Order_Id and channel_Order_Id.
        entity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        entity.setPayScene(cursor.getString(cursor.getColumnIndex("pay_scene")));
        entity.setProductCategory(cursor.getString(cursor.getColumnIndex("product_category")));
        entity.setGameOrderId(cursor.getString(cursor.getColumnIndex("game_order_id")));
        entity.setZeusOrderId(cursor.getString(cursor.getColumnIndex("zeus_Order_Id")));
        entity.setChannelOrderId(cursor.getString(cursor.getColumnIndex("channel_Order_Id")));
        entity.setProductId(cursor.getString(cursor.getColumnIndex("product_id")));
        entity.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
        entity.setProductDesc(cursor.getString(cursor.getColumnIndex("product_desc")));
        entity.setDeveloperPayload(cursor.getString(cursor.getColumnIndex("developer_payload")));
        entity.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
        entity.setInAppPurchaseData(cursor.getString(cursor.getColumnIndex("in_app_purchase_data")));
        entity.setInAppDataSignature(cursor.getString(cursor.getColumnIndex("in_app_data_signature")));
        entity.setPurchaseState(cursor.getInt(cursor.getColumnIndex("purchase_state")));
        entity.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));

        return entity;
    }

    public void destroy() {
        if (mDatabase != null) {
            // The connection is closed before its helper, and both fields are nulled so that
            // getDatabase returns null and a later init can build a fresh helper.
            mDatabase.close();
            mDatabase = null;
        }
        if (mDatabaseOpenHelper != null) {
            mDatabaseOpenHelper.close();
            mDatabaseOpenHelper = null;
        }
    }
}
