/*
 * Holds one scan hit as three strings with accessor pairs and no logic.
 */
package bt.xh.com.btdownloadcloud.model;

/**
 * A .torrent file found by the local scan.
 */
public class ScanResult {
    public String fileName;
    public String filePath;
    /**
     * Kept as text and never parsed here, so sorting by it compares strings, not dates.
     */
    public String createTime;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
