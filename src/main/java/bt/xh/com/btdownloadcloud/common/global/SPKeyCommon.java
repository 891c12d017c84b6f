/*
 * Holds a preference key name.
 */
package bt.xh.com.btdownloadcloud.common.global;

public class SPKeyCommon {
    /**
     * The key's text is the same as its constant name.
     */
    public static final String VIDEO_TASK_ID = "VIDEO_TASK_ID";
}
