/*
 * Gson type token that captures ArrayList<String> through its generic superclass, for parsing a
 * JSON string array. It also holds the statement activity.
 */
package app.sideslip;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.StatementAct;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class StatementStringListToken extends TypeToken<ArrayList<String>> {
    public final StatementAct activity;

    public StatementStringListToken(StatementAct activity) {
        this.activity = activity;
    }
}
