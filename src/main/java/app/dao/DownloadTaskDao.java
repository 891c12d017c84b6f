/*
 * Stores download tasks as rows of bt_download_info and moves them between state values. State 1
 * marks the in-progress row, which lookups match on save path plus torrent path; markTaskStopped
 * sets state 2 and cancelTask sets state 0. All instances share one static DBConnect connection,
 * and getInstance hands out one eagerly built instance. Because addTask and findTaskId match the
 * same active row, a task re-added while still in progress keeps its row id and only gets a new
 * task_id.
 */
package app.dao;

import android.database.Cursor;

import bt.xh.com.btdownloadcloud.db.base.DBConnect;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务信息类
 */
public class DownloadTaskDao {

    /**
     * Static, so every instance shares it, and each run of the constructor reassigns it.
     */
    public static DBConnect db;

    /**
     * Built when the class is first loaded, which also runs the constructor and fills db.
     */
    public static DownloadTaskDao instance = new DownloadTaskDao();

    public static DownloadTaskDao getInstance() {
        return instance;
    }

    public DownloadTaskDao() {
        db = DBConnect.getInstance();
    }

    /**
     * 添加下载任务，已有进行中的同一任务时只更新 task_id
     */
    public synchronized void addTask(AddTaskInfo taskInfo) {
        // Only a row with state 1 and the same save path and torrent path counts as existing.
        // Stopped or cancelled rows are ignored, so re-adding after them inserts a new row.
        String selectSql = "select id from bt_download_info where file_save_path = ? and torrent_path = ? and state = 1";
        Cursor cursor = null;
        // The method is synchronized, so for callers sharing an instance the lookup and the insert
        // act as one step and two adds cannot both find no row.
        try {
            cursor = db.getReadableDatabase().rawQuery(selectSql, new String[]{String.valueOf(taskInfo.getFileSavePath()), String.valueOf(taskInfo.getTorrentPath())});
            boolean exists = cursor.moveToNext();
            if (!exists) {
                int[] deselectIndexs = taskInfo.getDeselectIndexs();
                String deselectStr = "";
                // Joins the indexes with a comma after each one: {2, 5} gives "2,5," and an empty
                // array gives an empty string. A null array throws here, the exception is caught
                // below, and nothing is written.
                for (int index : deselectIndexs) {
                    deselectStr += index + ",";
                }
                // The task_id is placed directly into the SQL text, while the two paths and the
                // index string go in as bound arguments; state starts at 1.
                String sql = "insert into bt_download_info (task_id,file_save_path,torrent_path,deselect_indexs,state) values (" + taskInfo.getTaskId() + ",?,?,?,1)";
                db.getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(taskInfo.getFileSavePath()), String.valueOf(taskInfo.getTorrentPath()), deselectStr});
            } else {
                // Reuses the found row and changes only its task_id, so the stored deselect
                // indexes stay as they were.
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String sql = "UPDATE bt_download_info SET task_id = " + taskInfo.getTaskId() + " WHERE id = " + id;
                db.getWritableDatabase().execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 将任务状态置为 2
     */
    public synchronized void markTaskStopped(int id) {
        // Not wrapped in try/catch, so a database error reaches the caller.
        String sql = "UPDATE bt_download_info SET state = 2 WHERE id = " + id;
        db.getWritableDatabase().execSQL(sql);
    }

    public synchronized void updateTaskId(AddTaskInfo info) {
        Cursor cursor = null;
        try {
            // Targets the row by the info's row id rather than by its paths, and leaves state
            // untouched; errors are printed and swallowed.
            String sql = "UPDATE bt_download_info SET task_id = " + info.getTaskId() + " WHERE id = " + info.getId();
            db.getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the id column, not task_id, of the active row matching both paths. It returns 0 both
     * when no row matches and when the query fails.
     */
    public int findTaskId(AddTaskInfo taskInfo) {
        Cursor cursor = null;
        try {
            String selectSql = "select id from bt_download_info where file_save_path = ? and torrent_path = ? and state = 1";
            cursor = db.getReadableDatabase().rawQuery(selectSql, new String[]{String.valueOf(taskInfo.getFileSavePath()), String.valueOf(taskInfo.getTorrentPath())});
            boolean exists = cursor.moveToNext();
            if (exists) {
                return cursor.getInt(cursor.getColumnIndex("id"));
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取下载任务记录
     */
    public AddTaskInfo getTaskById(int id) {
        AddTaskInfo taskInfo = new AddTaskInfo();
        Cursor cursor = null;
        try {
            // Any row with this id is returned whatever its state. If no row matches, the result
            // is a fresh AddTaskInfo with none of its setters called, not null; if several rows
            // matched, the loop would keep the last one.
            String sql = "select * from bt_download_info where id = " + id;
            cursor = db.getReadableDatabase().rawQuery(sql, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    taskInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    taskInfo.setTaskId(cursor.getLong(cursor.getColumnIndex("task_id")));
                    taskInfo.setTorrentPath(cursor.getString(cursor.getColumnIndex("torrent_path")));
                    taskInfo.setFileSavePath(cursor.getString(cursor.getColumnIndex("file_save_path")));
                    taskInfo.setDeselectIndexs(cursor.getString(cursor.getColumnIndex("deselect_indexs")));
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
        return taskInfo;
    }

    public AddTaskInfo getTaskByIdAndState(int id, int state) {
        AddTaskInfo taskInfo = new AddTaskInfo();
        Cursor cursor = null;
        try {
            // Maps rows the same way as getTaskById, but the row must also carry the given state.
            // A mismatch yields an empty AddTaskInfo, not null.
            String sql = "select * from bt_download_info where id = " + id + " and state = " + state;
            cursor = db.getReadableDatabase().rawQuery(sql, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    taskInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    taskInfo.setTaskId(cursor.getLong(cursor.getColumnIndex("task_id")));
                    taskInfo.setTorrentPath(cursor.getString(cursor.getColumnIndex("torrent_path")));
                    taskInfo.setFileSavePath(cursor.getString(cursor.getColumnIndex("file_save_path")));
                    taskInfo.setDeselectIndexs(cursor.getString(cursor.getColumnIndex("deselect_indexs")));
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
        return taskInfo;
    }

    /**
     * 终止任务
     */
    public void cancelTask(AddTaskInfo taskInfo) {
        // Only the active row (state 1) for these paths moves to state 0, and errors from either
        // step reach the caller.
        String sql = "UPDATE  bt_download_info SET state = 0 WHERE torrent_path = ? and file_save_path = ? and state = 1";
        db.getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(taskInfo.getTorrentPath()), String.valueOf(taskInfo.getFileSavePath())});
        // Passes the info's own id field to deleteState. This runs after the update, even when no
        // active row matched.
        DownloadStateDao.getInstance().deleteState(taskInfo.getId());
    }

    /**
     * 获取下载任务记录
     */
    public List<AddTaskInfo> getTasksByState(int state) {
        // Stays null until the first row is read, so a state with no rows, or an error before the
        // first row, returns null instead of an empty list; callers must check for null.
        List<AddTaskInfo> taskInfos = null;
        Cursor cursor = null;
        try {
            String sql = "select * from bt_download_info where state = " + state;
            cursor = db.getReadableDatabase().rawQuery(sql, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    if (null == taskInfos) {
                        taskInfos = new ArrayList<AddTaskInfo>();
                    }
                    AddTaskInfo taskInfo = new AddTaskInfo();
                    taskInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    taskInfo.setTaskId(cursor.getLong(cursor.getColumnIndex("task_id")));
                    taskInfo.setTorrentPath(cursor.getString(cursor.getColumnIndex("torrent_path")));
                    taskInfo.setFileSavePath(cursor.getString(cursor.getColumnIndex("file_save_path")));
                    taskInfo.setDeselectIndexs(cursor.getString(cursor.getColumnIndex("deselect_indexs")));
                    taskInfos.add(taskInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return taskInfos;
    }

    /**
     * 获取下载任务信息
     */
    public List<AddTaskInfo> getAllTasks() {
        // Created lazily as in getTasksByState, so an empty table returns null.
        List<AddTaskInfo> taskInfos = null;
        Cursor cursor = null;
        try {
            String sql = "select * from bt_download_info";
            cursor = db.getReadableDatabase().rawQuery(sql, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    if (null == taskInfos) {
                        taskInfos = new ArrayList<AddTaskInfo>();
                    }
                    AddTaskInfo taskInfo = new AddTaskInfo();
                    taskInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    taskInfo.setTaskId(cursor.getLong(cursor.getColumnIndex("task_id")));
                    taskInfo.setTorrentPath(cursor.getString(cursor.getColumnIndex("torrent_path")));
                    taskInfo.setFileSavePath(cursor.getString(cursor.getColumnIndex("file_save_path")));
                    taskInfo.setDeselectIndexs(cursor.getString(cursor.getColumnIndex("deselect_indexs")));
                    taskInfos.add(taskInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return taskInfos;
    }

    /**
     * 查询种子文件是否有在下载的任务
     */
    public boolean hasActiveTask(String torrentPath){
        Cursor cursor = null;
        String sql = "select id from bt_download_info where torrent_path = ? and state = 1";
        try {
            cursor = db.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(torrentPath)});
            // True only if at least one active row uses this torrent path, whatever its save path.
            // The finally block still closes the cursor after this return.
            return cursor != null && cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        // Reached only when the query throws.
        return false;
    }

}
