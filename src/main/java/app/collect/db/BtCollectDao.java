/*
 * Reads and writes bookmark rows in the bt_collect table, matching them by their path column. Each
 * method takes the helper whose database it should use, so the caller owns the helper and this
 * class keeps no state. Saving looks the path up first and then updates or inserts, and deleting
 * removes every row with that path.
 */
package app.collect.db;

import android.database.Cursor;

import bt.xh.com.btdownloadcloud.model.BtCollect;

import java.util.ArrayList;
import java.util.List;

public class BtCollectDao {

    // 获取全部收藏
    public List<BtCollect> getAllCollects(BtCollectDbHelper dbHelper) {
        // Always returns a list, never null: it is empty when the table has no rows, and it holds
        // only the rows read so far if an exception is caught mid-scan.
        List<BtCollect> collects = new ArrayList<>();
        String sql = "select * from " + "bt_collect";
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()){
                BtCollect collect = new BtCollect();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                collect.setId(id);
                collect.setPath(path);
                collect.setTime(time);
                collect.setRemark(remark);
                collects.add(collect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return collects;
    }

    /**
     * 返回 0：插入 1：更新 -1：失败
     */
    public int saveCollect(BtCollect collect, BtCollectDbHelper dbHelper){
        String checkSql = "select id from bt_collect where path = ?";
        String insertSql = "insert into bt_collect (path,remark,time)values(?,?,?)";
        String updateSql = "update bt_collect set path = ?,time = ?,remark = ? where path = ?";
        // The same path value drives the lookup, the insert and the update's WHERE clause.
        String[] checkArgs = {String.valueOf(collect.getPath())};
        Object[] insertArgs = {String.valueOf(collect.getPath()), String.valueOf(collect.getRemark()), String.valueOf(collect.getTime())};
        Object[] updateArgs = {String.valueOf(collect.getPath()), String.valueOf(collect.getTime()), String.valueOf(collect.getRemark()), String.valueOf(collect.getPath())};
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery(checkSql, checkArgs);
            // Any existing row with this path counts as a match, and the update then rewrites
            // every row with that path, setting path to the value it already has. For example,
            // saving an already bookmarked path returns 1, a new path returns 0, and a database
            // error returns -1.
            if (cursor.moveToNext()){
                // update
                dbHelper.getWritableDatabase().execSQL(updateSql, updateArgs);
                return 1;
            }else{
                // insert
                dbHelper.getWritableDatabase().execSQL(insertSql, insertArgs);
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // The finally block closes the cursor even after the return statements above have run.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int deleteCollect(String path, BtCollectDbHelper dbHelper) {
        String deleteSql = "delete from bt_collect where path = ?";

        try {
            // Returns 1 whenever the statement runs without throwing, including when no row had
            // this path. Any exception is swallowed silently and yields 0.
            dbHelper.getWritableDatabase().execSQL(deleteSql, new Object[]{String.valueOf(path)});
            return 1;
        } catch (Exception e) {
        }
        return 0;
    }
}
