/*
 * Keeps the list of finished downloads in bt_download_complete, one row per file with a name, a
 * size text, an end time and an add-task id. saveComplete filters out tiny files and duplicates
 * before inserting, getCompletes reads every row back, and deleteComplete removes one row by id.
 * All of these methods share the static DBConnect held in database, which is set when the eager
 * instance is built.
 */
package app.dao;

import android.database.Cursor;

import bt.xh.com.btdownloadcloud.db.base.DBConnect;
import bt.xh.com.btdownloadcloud.model.CompleteInfo;

import java.util.ArrayList;
import java.util.List;

public class CompleteDao {
    public static CompleteDao instance = new CompleteDao();

    public static DBConnect database;

    public CompleteDao() {
        database = DBConnect.getInstance();
    }

    public static CompleteDao getInstance(){
        return instance;
    }

    /**
     * getFileSize must not return null. equals is called on it before the try block, so a
     * NullPointerException would escape to the caller.
     */
    public void saveComplete(CompleteInfo info) {
        // files below 1KB are not recorded
        if(info.getFileSize().equals("< 1KB")){
            return;
        }
        Cursor cursor = null;
        String insertSql = "insert into bt_download_complete (file_name,file_size,end_time,addtask_id)" +
                " values (?,?,?,?)";
        String selectSql = "select id from bt_download_complete where file_name = ? and file_size = ?";
        try {
            // String.valueOf turns a null file name into the text "null". The lookup and the
            // insert use it the same way, so two saves of a nameless file of size "3MB" still
            // count as duplicates.
            cursor = database.getReadableDatabase().rawQuery(selectSql,
                    new String[]{String.valueOf(info.getFileName()), info.getFileSize()});
            // insert only when no entry with the same name and size exists
            if(!cursor.moveToNext()){
                database.getWritableDatabase().execSQL(insertSql, new Object[]{
                        String.valueOf(info.getFileName()), info.getFileSize(), info.getEndTime(), info.getAddTaskId()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteComplete(CompleteInfo info) {
        String delSql = "DELETE FROM bt_download_complete where id ="+info.getId();
        database.getWritableDatabase().execSQL(delSql );
    }

    /**
     * Returns null only when rawQuery gives no cursor. After an exception it returns the rows read
     * before it, and an empty table yields an empty list.
     */
    public List<CompleteInfo> getCompletes() {
        List<CompleteInfo> completes = new ArrayList<CompleteInfo>();
        Cursor cursor = null;
        try {
            String recordSql = "select * from bt_download_complete";
            cursor = database.getReadableDatabase().rawQuery(recordSql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CompleteInfo completeInfo = new CompleteInfo();
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    completeInfo.setId(id);
                    String file_name = cursor.getString(cursor.getColumnIndex("file_name"));
                    completeInfo.setFileName(file_name);
                    String file_size = cursor.getString(cursor.getColumnIndex("file_size"));
                    completeInfo.setFileSize(file_size);
                    String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
                    completeInfo.setEndTime(end_time);
                    int addtask_id = cursor.getInt(cursor.getColumnIndex("addtask_id"));
                    completeInfo.setAddTaskId(addtask_id);
                    completes.add(completeInfo);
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
        return completes;
    }
}
