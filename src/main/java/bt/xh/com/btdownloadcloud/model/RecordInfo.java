/*
 * Carries one download record as public fields plus accessor pairs, with no checks; it has the
 * same fields and accessor names as CompleteInfo, so code written for one fits the other.
 */
package bt.xh.com.btdownloadcloud.model;

/**
 * One row of bt_download_record; select is only the list's check state.
 */
public class RecordInfo {
    public int id;
    /**
     * The accessors drop the underscores of the fields: getFileName reads file_name and
     * getAddTaskId reads addtask_id.
     */
    public String file_name;
    public String file_size;
    public String end_time;
    public int addtask_id;
    /**
     * Starts false on every new instance.
     */
    public boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return file_name;
    }

    public void setFileName(String file_name) {
        this.file_name = file_name;
    }

    public String getFileSize() {
        return file_size;
    }

    public void setFileSize(String file_size) {
        this.file_size = file_size;
    }

    public String getEndTime() {
        return end_time;
    }

    public void setEndTime(String end_time) {
        this.end_time = end_time;
    }

    public int getAddTaskId() {
        return addtask_id;
    }

    public void setAddTaskId(int addtask_id) {
        this.addtask_id = addtask_id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
