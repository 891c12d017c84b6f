package app.sideslip;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.RegardAct;

import c.c.b.c.a_2;

import java.util.ArrayList;

public class RegardStringListToken extends a_2<ArrayList<String>> { // from class: app.sideslip.RegardStringListToken
    public final RegardAct activity;

    public RegardStringListToken(RegardAct activity) {
        this.activity = activity;
    }
}
