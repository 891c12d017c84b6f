/*
 * The array is indexed by FragmentEnum ordinal and gives 1 for download, 2 for history and 3 for
 * complete. Each entry is set in its own try, so a constant missing at runtime leaves its slot at
 * 0 without affecting the others.
 */
package app.mainact.callback;

import bt.xh.com.btdownloadcloud.enums.FragmentEnum;

// Maps FragmentEnum constants to switch case numbers
public class FragmentEnumSwitchMap {
    public static final int[] $SwitchMap$bt$xh$com$btdownloadcloud$enums$FragmentEnum = new int[FragmentEnum.values().length];

    static {
        try {
            $SwitchMap$bt$xh$com$btdownloadcloud$enums$FragmentEnum[FragmentEnum.download.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$bt$xh$com$btdownloadcloud$enums$FragmentEnum[FragmentEnum.history.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$bt$xh$com$btdownloadcloud$enums$FragmentEnum[FragmentEnum.complete.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
