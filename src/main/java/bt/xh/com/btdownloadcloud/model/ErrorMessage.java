/*
 * Holds one error report as eight public fields, each with a plain getter and setter that neither
 * checks nor converts values.
 */
package bt.xh.com.btdownloadcloud.model;

public class ErrorMessage {
    /**
     * An int, so an unset id reads as 0 rather than null, unlike the String fields, which stay
     * null until set.
     */
    public int id;
    /**
     * Because the fields are public, code can bypass the accessors entirely; both routes read and
     * write the same value.
     */
    public String error_detail;
    public String error_model;
    public String error_system;
    public String channel_version;
    public String app_version;
    /**
     * Kept as a String, so no date format is enforced here; whatever text the setter receives is
     * returned as is.
     */
    public String error_time;
    public String error_remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getError_detail() {
        return error_detail;
    }

    public void setError_detail(String error_detail) {
        this.error_detail = error_detail;
    }

    public String getError_model() {
        return error_model;
    }

    public void setError_model(String error_model) {
        this.error_model = error_model;
    }

    public String getError_system() {
        return error_system;
    }

    public void setError_system(String error_system) {
        this.error_system = error_system;
    }

    public String getChannel_version() {
        return channel_version;
    }

    public void setChannel_version(String channel_version) {
        this.channel_version = channel_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getError_time() {
        return error_time;
    }

    public void setError_time(String error_time) {
        this.error_time = error_time;
    }

    public String getError_remark() {
        return error_remark;
    }

    public void setError_remark(String error_remark) {
        this.error_remark = error_remark;
    }
}
