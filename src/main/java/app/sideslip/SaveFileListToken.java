/*
 * Gson type token that captures List<SaveFile> through its generic superclass, so JSON can be
 * parsed into a list of SaveFile objects. It also holds the import activity.
 */
package app.sideslip;

import bt.xh.com.btdownloadcloud.model.SaveFile;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.ImportAct;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SaveFileListToken extends TypeToken<List<SaveFile>> {
    public final ImportAct activity;

    public SaveFileListToken(ImportAct activity) {
        this.activity = activity;
    }
}
