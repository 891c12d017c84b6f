/*
 * Describes one listed entry as public fields with accessors and no logic; no range or null check
 * exists on any field, so every value is stored exactly as set.
 */
package bt.xh.com.btdownloadcloud.model;

/**
 * One entry of a task's save folder as the detail screen lists it.
 */
public class DlDetailInfo {
    public String name;
    public String size;
    /**
     * taskId has a setter but no getter in this class, so readers use the public field itself.
     */
    public long taskId;
    public String filePath;
    public String torrentPath;
    /**
     * An int, while taskId is a long; both are kept as given.
     */
    public int dataIndex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTorrentPath() {
        return torrentPath;
    }

    public void setTorrentPath(String torrentPath) {
        this.torrentPath = torrentPath;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }
}
