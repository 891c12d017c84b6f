/*
 * Gson type token that captures ArrayList<String> through its generic superclass, for parsing a
 * JSON array of strings. It also holds the activity.
 */
package app.sideslip;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.RegardAct;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class RegardStringListToken extends TypeToken<ArrayList<String>> {
    public final RegardAct activity;

    public RegardStringListToken(RegardAct activity) {
        this.activity = activity;
    }
}
