/*
 * Pairs a text tag with an untyped payload, both set once in the constructor; obj is an Object, so
 * a receiver must cast it, and both fields stay public and writable.
 */
package bt.xh.com.btdownloadcloud.model;

/**
 * An EventBus message: its text says what happened, obj carries the data.
 */
public class MessageEvent {
    public String message;
    public Object obj;

    public MessageEvent(String message, Object obj) {
        this.message = message;
        this.obj = obj;
    }

    public String getMessage() {
        return message;
    }

    public Object getObj() {
        return obj;
    }
}
