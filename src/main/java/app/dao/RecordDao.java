/*
 * Persists download history in bt_download_record, one row per file with a name, size, end time
 * and add-task id. saveRecord skips any record whose name and size are already stored, getRecords
 * loads every row into RecordInfo objects, and deleteRecord removes a row by its id. The static
 * database field is shared and is set by the constructor of the eagerly created instance.
 */
package app.dao;

import android.database.Cursor;

import bt.xh.com.btdownloadcloud.db.base.DBConnect;
import bt.xh.com.btdownloadcloud.model.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordDao {
    public static RecordDao instance = new RecordDao();

    public static DBConnect database;

    public RecordDao() {
        database = DBConnect.getInstance();
    }

    public static RecordDao getInstance(){
        return instance;
    }

    public void saveRecord(RecordInfo info) {
        Cursor cursor = null;
        String insertSql = "insert into bt_download_record (file_name,file_size,end_time,addtask_id)" +
                " values (?,?,?,?)";
        String selectSql = "select id from bt_download_record where file_name = ? and file_size = ?";
        try {
            // Both name and size go through String.valueOf, so nulls become the text "null". The
            // lookup and the insert use the same converted values, which keeps the duplicate check
            // consistent with what is stored.
            cursor = database.getReadableDatabase().rawQuery(selectSql,
                    new String[]{String.valueOf(info.getFileName()), String.valueOf(info.getFileSize())});
            // insert only when no entry with the same name and size exists
            if(!cursor.moveToNext()){
                database.getWritableDatabase().execSQL(insertSql, new Object[]{
                        String.valueOf(info.getFileName()), String.valueOf(info.getFileSize()),
                        info.getEndTime(), info.getAddTaskId()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteRecord(RecordInfo info) {
        // Only info.getId() is used, appended as text, and the other fields of info play no part.
        // SQL errors propagate to the caller.
        String delSql = "DELETE FROM bt_download_record where id ="+info.getId();
        database.getWritableDatabase().execSQL(delSql );
    }

    /**
     * Rows come back in the order SQLite returns them. Null means no cursor was obtained, while an
     * exception after some rows returns those rows as a partial list.
     */
    public List<RecordInfo> getRecords() {
        List<RecordInfo> records = new ArrayList<RecordInfo>();
        Cursor cursor = null;
        try {
            String recordSql = "select * from bt_download_record";
            cursor = database.getReadableDatabase().rawQuery(recordSql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    RecordInfo recordInfo = new RecordInfo();
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    recordInfo.setId(id);
                    String file_name = cursor.getString(cursor.getColumnIndex("file_name"));
                    recordInfo.setFileName(file_name);
                    String file_size = cursor.getString(cursor.getColumnIndex("file_size"));
                    recordInfo.setFileSize(file_size);
                    String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
                    recordInfo.setEndTime(end_time);
                    int addtask_id = cursor.getInt(cursor.getColumnIndex("addtask_id"));
                    recordInfo.setAddTaskId(addtask_id);
                    records.add(recordInfo);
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
}
