/*
 * Gson type token whose generic superclass records Map<String, String>, so JSON can be parsed into
 * that map type. It also holds the activity.
 */
package app.pay;

import bt.xh.com.btdownloadcloud.ui.act.pay.VipTopupAct;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class VipTopupMapToken extends TypeToken<Map<String, String>> {
    public final VipTopupAct activity;

    public VipTopupMapToken(VipTopupAct activity) {
        this.activity = activity;
    }
}
