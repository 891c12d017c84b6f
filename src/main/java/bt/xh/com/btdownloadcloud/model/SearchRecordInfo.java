/*
 * Holds an id and record_str, the same names as the two columns of the bt_browser_record table.
 */
package bt.xh.com.btdownloadcloud.model;

public class SearchRecordInfo {
    public int id;
    public String record_str;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecord_str() {
        return record_str;
    }

    public void setRecord_str(String record_str) {
        this.record_str = record_str;
    }
}
