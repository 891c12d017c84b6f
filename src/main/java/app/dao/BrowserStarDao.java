/*
 * Stores and reads bookmarked websites in the bt_browser_star table, one name and URL per row plus
 * an id column. A single instance is created eagerly at class load. Its constructor stores
 * DBConnect.getInstance() in a static field, and every method takes readable or writable database
 * handles from that field. Errors in add and read are printed and swallowed, while errors in
 * delete propagate to the caller.
 */
package app.dao;

import android.database.Cursor;

import bt.xh.com.btdownloadcloud.db.base.DBConnect;
import bt.xh.com.btdownloadcloud.model.BrowserStarInfo;

import java.util.ArrayList;
import java.util.List;

public class BrowserStarDao {
    public static BrowserStarDao instance = new BrowserStarDao();

    /**
     * This field is static, so it is shared across instances, and every constructor call reassigns
     * it.
     */
    public static DBConnect database;

    public BrowserStarDao() {
        database = DBConnect.getInstance();
    }

    public static BrowserStarDao getInstance(){
        return instance;
    }

    public void addStar(String name,String url) {
        Cursor cursor = null;
        String insertSql = "insert into bt_browser_star (website_name,website_url)" +
                " values (?,?)";
        try {
            database.getWritableDatabase().execSQL(insertSql, new Object[]{name, url});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns one BrowserStarInfo per row, in whatever order the query yields, since there is no
     * ORDER BY. An empty table gives an empty list and a null cursor gives null. An exception part
     * way through returns the rows read so far.
     */
    public List<BrowserStarInfo> getStars() {
        List<BrowserStarInfo> records = new ArrayList<BrowserStarInfo>();
        Cursor cursor = null;
        try {
            String recordSql = "select * from bt_browser_star";
            cursor = database.getReadableDatabase().rawQuery(recordSql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    BrowserStarInfo info = new BrowserStarInfo();
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    info.setId(id);
                    String websiteName = cursor.getString(cursor.getColumnIndex("website_name"));
                    info.setWebsiteName(websiteName);
                    String websiteUrl = cursor.getString(cursor.getColumnIndex("website_url"));
                    info.setWebsiteUrl(websiteUrl);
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

    public void deleteStar(int starId) {
        // starId is appended as text, so 7 yields "where id =7".
        String delSql = "DELETE FROM bt_browser_star where id ="+starId;
        database.getWritableDatabase().execSQL(delSql );
    }
}
