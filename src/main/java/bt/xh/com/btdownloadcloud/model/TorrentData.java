/*
 * Holds one file entry of a torrent with a checked flag that starts true, so a new entry counts as
 * chosen until setChecked(false) is called.
 */
package bt.xh.com.btdownloadcloud.model;

/**
 * One file of a torrent in the file-selection popup. Files start checked.
 */
public class TorrentData {
    public String name;
    /**
     * A long, so values above Integer.MAX_VALUE fit.
     */
    public long size;
    public int position;
    public boolean checked = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
