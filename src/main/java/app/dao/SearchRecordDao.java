/*
 * Stores search strings in bt_browser_record, one record_str per row with an id. addRecord appends
 * every string it is given, repeats included, and getRecords reads them back. deleteRecord removes
 * one row and clearRecords removes all rows. The static database field is set by the constructor
 * of the eager instance and shared by every call.
 */
package app.dao;

import android.database.Cursor;

import bt.xh.com.btdownloadcloud.db.base.DBConnect;
import bt.xh.com.btdownloadcloud.model.SearchRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordDao {
    public static SearchRecordDao instance = new SearchRecordDao();

    public static DBConnect database;

    public SearchRecordDao() {
        database = DBConnect.getInstance();
    }

    public static SearchRecordDao getInstance(){
        return instance;
    }

    public void addRecord(String recordStr) {
        Cursor cursor = null;
        String insertSql = "insert into bt_browser_record (record_str)" +
                " values (?)";
        try {
            database.getWritableDatabase().execSQL(insertSql, new Object[]{recordStr});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gives null only when no cursor is returned. An empty table yields an empty list, and an
     * exception part way through returns the rows already read.
     */
    public List<SearchRecordInfo> getRecords() {
        List<SearchRecordInfo> records = new ArrayList<SearchRecordInfo>();
        Cursor cursor = null;
        try {
            String recordSql = "select * from bt_browser_record";
            cursor = database.getReadableDatabase().rawQuery(recordSql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SearchRecordInfo info = new SearchRecordInfo();
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    info.setId(id);
                    String recordStr = cursor.getString(cursor.getColumnIndex("record_str"));
                    info.setRecord_str(recordStr);
                    records.add(info);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    public void deleteRecord(int recordId) {
        // recordId is appended as text, so 12 gives "where id =12". Unlike in add and read, errors
        // here are not caught.
        String delSql = "DELETE FROM bt_browser_record where id ="+recordId;
        database.getWritableDatabase().execSQL(delSql );
    }

    /**
     * Removes every stored search string in one statement, and exceptions propagate to the caller.
     */
    public void clearRecords() {
        String delSql = "DELETE FROM bt_browser_record";
        database.getWritableDatabase().execSQL(delSql );
    }
}
