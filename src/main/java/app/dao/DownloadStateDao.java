/*
 * Tracks a download_state value per add-task id in bt_download_state. resetStates rebuilds the
 * table from the tasks that DownloadTaskDao reports in state 1, updateState inserts or updates a
 * single task's row, and deleteState removes it. All three use the static DBConnect that is set
 * when the eager instance is built.
 */
package app.dao;

import android.database.Cursor;

import bt.xh.com.btdownloadcloud.db.base.DBConnect;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadStateDao {
    public static DownloadStateDao instance = new DownloadStateDao();

    public static DBConnect database;

    public DownloadStateDao() {
        database = DBConnect.getInstance();
    }

    public static DownloadStateDao getInstance(){
        return instance;
    }

    public void resetStates(){
        try{
            List<AddTaskInfo> downloadInfos = DownloadTaskDao.getInstance().getTasksByState(1);
            // A null result means no task is in that state, so the table is cleared.
            if(downloadInfos == null){
                downloadInfos = new ArrayList<>();
            }
            // Every row is deleted first, then the inserts run one by one without a transaction.
            // An exception inside the loop leaves only the rows inserted before it, and the
            // exception is then printed and swallowed.
            String delSql = "DELETE FROM bt_download_state";
            database.getWritableDatabase().execSQL(delSql);
            for(AddTaskInfo info : downloadInfos){
                String insertSql = "insert into bt_download_state (addtask_id,download_state)" +
                        " values ("+info.getId()+", 0)";
                database.getWritableDatabase().execSQL(insertSql);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Works as an upsert: a select on addtask_id decides between UPDATE and INSERT. For example,
     * updateState(5, 2) on a missing task inserts (5, 2), and a later call with state 3 rewrites
     * that same row.
     */
    public void updateState(int taskId, int state) {
        Cursor cursor = null;
        String selectSql = "select * from bt_download_state where addtask_id = " + taskId;
        try {
            cursor = database.getReadableDatabase().rawQuery(selectSql, null);
            if(cursor.moveToNext()){
                String updSql = "UPDATE bt_download_state SET download_state = "+state+" WHERE addtask_id = "+taskId;
                database.getWritableDatabase().execSQL(updSql);
            } else {
                String insertSql = "insert into bt_download_state (addtask_id,download_state)" +
                        " values ("+taskId+", " + state + ")";
                database.getWritableDatabase().execSQL(insertSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteState(int addTaskId) {
        String delSql = "DELETE FROM bt_download_state where addtask_id = "+addTaskId;
        database.getWritableDatabase().execSQL(delSql );
    }

}
