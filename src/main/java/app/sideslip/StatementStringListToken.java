package app.sideslip;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.StatementAct;

import c.c.b.c.a_2;

import java.util.ArrayList;

public class StatementStringListToken extends a_2<ArrayList<String>> { // from class: app.sideslip.StatementStringListToken
    public final StatementAct activity;

    public StatementStringListToken(StatementAct activity) {
        this.activity = activity;
    }
}
