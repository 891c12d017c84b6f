/*
 * Holds one version notice: an id, message, type_name, version_code, final_time and an int state,
 * as public fields with matching getters and setters.
 */
package bt.xh.com.btdownloadcloud.model;

public class VersionInform {

    public int id;
    public String message;
    public String type_name;
    /**
     * version_code and final_time are Strings, so any comparison or date parsing is left to the
     * caller.
     */
    public String version_code;
    public String final_time;
    /**
     * No state values are defined here; an unset state reads as 0.
     */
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

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
