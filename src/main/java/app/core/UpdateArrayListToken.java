package app.core;

import bt.xh.com.btdownloadcloud.model.VersionUpdate;

import c.c.b.c.a_2;

import java.util.ArrayList;

public final class UpdateArrayListToken extends a_2<ArrayList<VersionUpdate>> {
}
