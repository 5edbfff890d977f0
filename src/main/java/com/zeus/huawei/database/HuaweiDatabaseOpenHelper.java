/*
 * SQLiteOpenHelper creates the file on first open and calls onCreate on the empty database, or
 * onUpgrade when the stored version is below DATABASE_VERSION.
 */
package com.zeus.huawei.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the plugin's order cache database. Table order_info holds one row per cached order, with
 * the columns HuaweiDatabaseManager reads back.
 */
public class HuaweiDatabaseOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "zeus_huawei_order.db";
    /**
     * Raising this number runs onUpgrade on existing installs, which drops order_info together
     * with every cached order in it.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * IF NOT EXISTS lets onUpgrade reuse this statement after its drop; because _id is
     * AUTOINCREMENT, ids of deleted rows are not handed out again.
     */
    private static final String CREATE_ORDER_INFO = "CREATE TABLE IF NOT EXISTS order_info ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "pay_scene TEXT, "
            + "product_category TEXT, "
            + "game_order_id TEXT, "
            + "zeus_Order_Id TEXT, "
            + "channel_Order_Id TEXT, "
            + "product_id TEXT, "
            + "product_name TEXT, "
            + "product_desc TEXT, "
            + "developer_payload TEXT, "
            + "price INTEGER, "
            + "in_app_purchase_data TEXT, "
            + "in_app_data_signature TEXT, "
            + "purchase_state INTEGER, "
            + "timestamp INTEGER)";

    public HuaweiDatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_ORDER_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped rather than migrated, so a version change loses all rows.
        db.execSQL("DROP TABLE IF EXISTS order_info");
        onCreate(db);
    }
}
