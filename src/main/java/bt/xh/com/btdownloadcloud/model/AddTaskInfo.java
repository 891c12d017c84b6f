/*
 * Data bean that mirrors the table columns, with public fields as well as getters and setters.
 * Only getDeselectIndexs does any work: it parses the stored comma list.
 */
package bt.xh.com.btdownloadcloud.model;

import java.io.Serializable;

/**
 * One row of bt_download_info. deselect_indexs is kept as stored, e.g. "0,3,", and read back as
 * the file indexes not to download.
 */
public class AddTaskInfo implements Serializable {
    public int id;
    public long task_id;
    public String file_save_path;
    public String torrent_path;
    /**
     * Defaults to "", which reads back as no deselected files.
     */
    public String deselect_indexs = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTaskId() {
        return task_id;
    }

    public void setTaskId(long task_id) {
        this.task_id = task_id;
    }

    public String getFileSavePath() {
        return file_save_path;
    }

    public void setFileSavePath(String file_save_path) {
        this.file_save_path = file_save_path;
    }

    public String getTorrentPath() {
        return torrent_path;
    }

    public void setTorrentPath(String torrent_path) {
        this.torrent_path = torrent_path;
    }

    public int[] getDeselectIndexs() {
        if (deselect_indexs == null || deselect_indexs.isEmpty()) {
            return new int[0];
        }
        // split drops trailing empty strings, so "0,3," gives ["0", "3"] and the indexes {0, 3}.
        // An empty entry in the middle, as in "0,,3", makes parseInt throw NumberFormatException.
        String[] parts = deselect_indexs.split(",");
        int[] indexs = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            indexs[i] = Integer.parseInt(parts[i].trim());
        }
        return indexs;
    }

    public void setDeselectIndexs(String deselect_indexs) {
        this.deselect_indexs = deselect_indexs;
    }
}
