package cn.briroza.robot.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history, kept in SQLite: one row per term, newest first.
 */
public class DbUtil extends SQLiteOpenHelper {
    private static final String TABLE = "records";

    public DbUtil(Context context) {
        // The version is 1 and onUpgrade does nothing, so raising the version leaves the table as
        // it is.
        super(context, "search_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The terms that contain the given text ("" gives all), newest first.
     */
    public List<String> queryData(String tempName) {
        List<String> list = new ArrayList<>();
        // "%" and "_" in the text act as wildcards. An empty string matches every row. The
        // AUTOINCREMENT ids only grow, so id DESC puts the newest first.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name"}, "name LIKE ?",
                new String[]{"%" + tempName + "%"}, null, null, "id DESC");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    /**
     * An exact match. insertData does not check for duplicates, so callers keep one row per term
     * by checking here first.
     */
    public boolean hasData(String name) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id"}, "name = ?",
                new String[]{name}, null, null, null);
        boolean has = cursor.moveToNext();
        cursor.close();
        return has;
    }

    public void insertData(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void delete(String name) {
        // Removes every row with this exact name.
        getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
    }

    public void deleteData() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
