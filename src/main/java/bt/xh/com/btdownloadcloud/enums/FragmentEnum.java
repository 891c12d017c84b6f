/*
 * The constant names are lower-case so that getName returns exactly the stored value, for example
 * "history".
 */
package bt.xh.com.btdownloadcloud.enums;

/**
 * The three tabs of the main screen; the name is what is stored as "current_show_fragment".
 */
public enum FragmentEnum {
    download, history, complete;

    public String getName() {
        return name();
    }
}
