/*
 * Holds a server reply; success depends only on code, so a reply with code 200 counts as success
 * even when data is null.
 */
package bt.xh.com.btdownloadcloud.model;

/**
 * The server's answer: code 200 is success, message is shown to the user, data holds the payload
 * (often JSON text).
 */
public class Result {
    public int code;
    public String message;
    public String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
