package app.sideslip;

import bt.xh.com.btdownloadcloud.model.SaveFile;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.ImportAct;

import c.c.b.c.a_2;

import java.util.List;

public class SaveFileListToken extends a_2<List<SaveFile>> { // from class: app.sideslip.SaveFileListToken
    public final ImportAct activity;

    public SaveFileListToken(ImportAct activity) {
        this.activity = activity;
    }
}
