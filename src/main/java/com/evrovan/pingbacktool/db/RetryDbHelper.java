/*
 * Keeps pingbacks that could not be sent in one SQLite table, one row per record with its payload
 * and type, behind a single helper per process. Callers insert a record, read every row back
 * oldest first, and delete each row by id once it is resent. Every access method is synchronized
 * on that one instance, so calls from different threads run one at a time.
 */
package com.evrovan.pingbacktool.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the pingbacks that failed every send until a resend succeeds.
 */
public class RetryDbHelper extends SQLiteOpenHelper {

    private static RetryDbHelper instance;

    private RetryDbHelper(Context context) {
        super(context.getApplicationContext(), "pingback_retry.db", null, 1);
    }

    /**
     * The helper is built from the application context on the first call, so it outlives any
     * activity passed in; later calls ignore their argument.
     */
    public static synchronized RetryDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RetryDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE retry (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(PingBackRecord record) {
        ContentValues values = new ContentValues();
        values.put("data", record.data);
        values.put("type", record.type);
        // insert returns the new row id, or -1 when the insert fails. The id is written back so
        // the caller can later pass record.id to deleteById.
        record.id = getWritableDatabase().insert("retry", null, values);
    }

    public synchronized void deleteById(long id) {
        getWritableDatabase().delete("retry", "id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized List<PingBackRecord> getAll() {
        List<PingBackRecord> records = new ArrayList<PingBackRecord>();
        // Rows are ordered by id, which AUTOINCREMENT makes ascending, so the oldest failures come
        // first.
        Cursor cursor = getReadableDatabase().query("retry", new String[]{"id", "data", "type"},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                // The column indexes 0, 1 and 2 follow the order of the projection above.
                PingBackRecord record = new PingBackRecord(cursor.getString(1), cursor.getInt(2));
                record.id = cursor.getLong(0);
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
