/*
 * Opens the SQLite database that holds the bt_collect bookmark table, creating the table when the
 * database file is first made.
 */
package app.collect.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BtCollectDbHelper extends SQLiteOpenHelper {
    public Context context;
    public BtCollectDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table bt_collect (id integer primary key autoincrement, path text, remark text, time text)");
    }

    /**
     * Left empty, so raising the version passed to the constructor makes no change to the existing
     * schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
