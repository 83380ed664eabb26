/*
 * Base for one SQLite table whose subclasses define creation and JSON-driven insert, upsert and
 * delete, while shared code drops and recreates, inserts, clears and counts rows.
 */
package com.lanvidor.aitch.data;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

public abstract class TableObject {

    protected DatabaseHelper _databaseHelper;
    protected String _tableName;

    public TableObject(DatabaseHelper databaseHelper, String tableName)
    {
        _databaseHelper = databaseHelper;
        _tableName = tableName;
    }
    public abstract void onCreate(SQLiteDatabase sqLiteDatabase);

    /**
     * Upgrading discards every existing row, since the table is dropped before the subclass's
     * onCreate rebuilds it.
     */
    public void onUpgrade(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + _tableName);
        onCreate(sqLiteDatabase);
    }

    protected long insertRecord(ContentValues values)
    {
        // Returns the new row ID, or -1 if the insert failed.
        long rowID = _databaseHelper.getDatabase().insert(_tableName,null, values);
        return rowID;
    }

    public void emptyRecords()
    {
        // A null where clause deletes every row but keeps the table.
        _databaseHelper.getDatabase().delete(_tableName,null,null);
    }

    public abstract void insertRecord(JSONObject object, JSONObject parameters);

    public abstract void updateInsertRecord(JSONObject object, JSONObject parameters);

    public abstract void deleteRecord(JSONObject parameters);

    public long getRecordCount()
    {
        // Counts every row in the table.
        long count = DatabaseUtils.queryNumEntries(_databaseHelper.getDatabase(), _tableName);
        return count;
    }

}
