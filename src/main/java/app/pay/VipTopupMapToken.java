package app.pay;

import bt.xh.com.btdownloadcloud.ui.act.pay.VipTopupAct;

import c.c.b.c.a_2;

import java.util.Map;

public class VipTopupMapToken extends a_2<Map<String, String>> { // from class: app.pay.VipTopupMapToken
    public final VipTopupAct activity;

    public VipTopupMapToken(VipTopupAct activity) {
        this.activity = activity;
    }
}
