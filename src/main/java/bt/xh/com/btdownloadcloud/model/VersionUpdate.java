/*
 * Holds one update record: a message, version strings, a download url and two int flags, exposed
 * as public fields and through getters and setters that add no checks.
 */
package bt.xh.com.btdownloadcloud.model;

public class VersionUpdate {

    public int id;
    public String message;
    /**
     * version_code and update_version are both plain Strings; nothing here compares them or
     * decides whether an update applies.
     */
    public String version_code;
    public String final_time;
    public String update_version;
    /**
     * Kept as text; no URL format is checked.
     */
    public String update_version_url;
    /**
     * is_update and state are ints with no values defined here, so both read as 0 until set.
     */
    public int is_update;
    public int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getFinal_time() {
        return final_time;
    }

    public void setFinal_time(String final_time) {
        this.final_time = final_time;
    }

    public String getUpdate_version() {
        return update_version;
    }

    public void setUpdate_version(String update_version) {
        this.update_version = update_version;
    }

    public String getUpdate_version_url() {
        return update_version_url;
    }

    public void setUpdate_version_url(String update_version_url) {
        this.update_version_url = update_version_url;
    }

    public int getIs_update() {
        return is_update;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
