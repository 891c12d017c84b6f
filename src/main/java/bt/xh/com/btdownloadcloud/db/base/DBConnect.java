/*
 * Opens the app database "dl_download" at version 5 through one shared helper, creating or topping
 * up its tables with CreateTableCommon.
 */
package bt.xh.com.btdownloadcloud.db.base;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bt.xh.com.btdownloadcloud.ApplicationData;

public class DBConnect extends SQLiteOpenHelper {
    /**
     * Built when the class loads, so ApplicationData.appContext must already be set by then.
     */
    public static DBConnect dbConnect=new DBConnect();
    public static DBConnect getInstance(){
        return dbConnect;
    }

    public DBConnect() {
        super(ApplicationData.appContext, "dl_download", null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        CreateTableCommon.createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        CreateTableCommon.createTable(sqLiteDatabase);
    }
}
