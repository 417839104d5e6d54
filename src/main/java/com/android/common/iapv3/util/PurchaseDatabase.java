package com.android.common.iapv3.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of purchased SKUs, one row per SKU with a flag: 1 purchased, 0 not. A local restore
 * reads it instead of asking the store.
 */
public class PurchaseDatabase {

    private static final String DATABASE_NAME = "purchase.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "purchased";
    private static final String COLUMN_SKU = "sku";
    private static final String COLUMN_FLAG = "flag";

    private final DatabaseHelper mHelper;

    public PurchaseDatabase(Context context) {
        mHelper = new DatabaseHelper(context);
    }

    /** Inserts or replaces the row of sku. */
    public void updatePurchasedItem(String sku, int flag) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SKU, sku);
        values.put(COLUMN_FLAG, flag);
        mHelper.getWritableDatabase().replace(TABLE, null, values);
    }

    /** The SKUs with flag 1, in column 0. The caller closes the cursor. */
    public Cursor queryAllPurchasedItems() {
        return mHelper.getReadableDatabase().query(TABLE, new String[] { COLUMN_SKU },
                COLUMN_FLAG + " = ?", new String[] { "1" }, null, null, null);
    }

    public void close() {
        mHelper.close();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_SKU + " TEXT PRIMARY KEY, "
                    + COLUMN_FLAG + " INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
