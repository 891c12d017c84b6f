/*
 * Builds the app's SQLite schema: each static string holds one CREATE TABLE IF NOT EXISTS
 * statement, and createTable finds them by reflection and runs them on the database it is given.
 * Because every statement skips tables that already exist, running them again leaves existing
 * tables and their rows untouched.
 */
package bt.xh.com.btdownloadcloud.db.base;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public class CreateTableCommon {
     public final static String CREATE_DOWNLOAD_INFO =  "create table if not exists bt_download_info (id integer primary key AUTOINCREMENT,task_id long,file_save_path varchar(200),torrent_path varchar(200),deselect_indexs varchar(50),state int)";
     public final static String CREATE_DOWNLOAD_STATE="create table if not exists bt_download_state (id integer primary key AUTOINCREMENT,addtask_id int,download_state int)";
     public final static String CREATE_DOWNLOAD_RECORD="create table if not exists bt_download_record (id integer primary key AUTOINCREMENT,file_name varchar(100),file_size varchar(50),end_time varchar(100),addtask_id int)";
     public final static String CREATE_DOWNLOAD_COMPLETE="create table if not exists bt_download_complete (id integer primary key AUTOINCREMENT,file_name varchar(100),file_size varchar(50),end_time varchar(100),addtask_id int)";
     public final static String CREATE_BROWSER_STAR="create table if not exists bt_browser_star (id integer primary key AUTOINCREMENT,website_name varchar(200),website_url varchar(1000))";
     public final static String CREATE_BROWSER_RECORD="create table if not exists bt_browser_record (id integer primary key AUTOINCREMENT,record_str varchar(200))";
     /**
      * Every declared field is read as a String and executed, so a field of any other type throws,
      * and the single catch then stops all remaining statements. getDeclaredFields gives no fixed
      * order, so which tables were made before such a failure cannot be predicted.
      */
     public static void createTable(SQLiteDatabase db){
        Class<CreateTableCommon> createTableCommonClass = CreateTableCommon.class;
        Field[] fields = createTableCommonClass.getDeclaredFields();
        try {
            CreateTableCommon createTableCommon = createTableCommonClass.newInstance();
            for ( Field field:fields) {
                String sql = (String) field.get(createTableCommon);
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
