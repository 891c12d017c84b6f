package app.core;

import bt.xh.com.btdownloadcloud.model.VersionUpdate;

import c.c.b.c.a_2;

import java.util.List;

public final class UpdateListToken extends a_2<List<VersionUpdate>> {
}
