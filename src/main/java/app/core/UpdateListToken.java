/*
 * Gson type token capturing List<VersionUpdate>, which UpdateChecker and getLatestUrl use.
 */
package app.core;

import bt.xh.com.btdownloadcloud.model.VersionUpdate;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class UpdateListToken extends TypeToken<List<VersionUpdate>> {
}
