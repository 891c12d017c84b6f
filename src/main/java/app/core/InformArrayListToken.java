package app.core;

import bt.xh.com.btdownloadcloud.model.VersionInform;

import c.c.b.c.a_2;

import java.util.ArrayList;

public final class InformArrayListToken extends a_2<ArrayList<VersionInform>> {

}
