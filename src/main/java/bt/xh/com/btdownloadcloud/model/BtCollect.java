/*
 * A plain data holder with public fields and matching getters and setters, without checks or
 * logic, so a field can be read or written directly or through its accessor with the same effect.
 */
package bt.xh.com.btdownloadcloud.model;

/**
 * One row of bt_collect: a collected torrent's path with its remark and time.
 */
public class BtCollect {
    public int id;
    public String path;
    public String remark;
    public String time;
    /**
     * Starts false, like every boolean field that is never set.
     */
    public boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
