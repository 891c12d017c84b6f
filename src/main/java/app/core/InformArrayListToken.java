/*
 * Gson type token capturing ArrayList<VersionInform>, which showInform uses to deserialize the
 * cached inform list.
 */
package app.core;

import bt.xh.com.btdownloadcloud.model.VersionInform;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class InformArrayListToken extends TypeToken<ArrayList<VersionInform>> {

}
