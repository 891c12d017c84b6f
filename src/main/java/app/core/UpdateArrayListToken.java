/*
 * Gson type token capturing ArrayList<VersionUpdate>, which showUpdateDialog uses to parse the
 * cached update list.
 */
package app.core;

import bt.xh.com.btdownloadcloud.model.VersionUpdate;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class UpdateArrayListToken extends TypeToken<ArrayList<VersionUpdate>> {
}
