/*
 * Builds the request for the remote update check and turns its reply into an UpdateInfo.
 * getBaseParam gathers app and device identity values, and getUpdateInfo posts them with HttpUtils
 * and copies each field present under "data". If the device is offline, the reply code is
 * non-zero, or an exception occurs, the fields keep UpdateInfo's defaults, so callers always get a
 * non-null object.
 */
package com.fentedex.photoedit.common.update;

import android.content.Context;
import android.os.Build;

import com.fentedex.photoedit.common.utils.AppInfoUtils;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.common.utils.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateChecker {

	public static Map getBaseParam(Context context) {
		Map params = new HashMap();
		params.put("ch", AppInfoUtils.getChannel(context, SharedPrefsProvider.getLocalStatShared(context)));
		params.put("pkg_name", context.getPackageName());
		params.put("ver", String.valueOf(AppInfoUtils.getApkVersion(context)));
		params.put("os_ver", AppInfoUtils.getAndroidOsVersion());
		// api_level and cid go in as Integers while the other values are Strings, so the raw Map
		// mixes value types.
		params.put("api_level", Build.VERSION.SDK_INT);
		params.put("android_id", AppInfoUtils.getAndroidID(context));
		params.put("language", AppInfoUtils.getLocale(context).toString());
		params.put("timezone", AppInfoUtils.getDefaultTimeZone());
		params.put("cid", 32);
		return params;
	}

	public static UpdateInfo getUpdateInfo(Context context) {
		UpdateInfo info = new UpdateInfo();
		// When offline it returns a blank UpdateInfo without trying the request.
		if (!AppInfoUtils.isNetworkConnected(context))
			return info;
		try {
			String url = "https://updater.appvendor.example/api/check_update";
			Map params = getBaseParam(context);
			JSONObject json = HttpUtils.doPost(url, params);
			// Only code 0 is read; a reply without "code" or "data" throws and ends in the catch.
			if (json.getInt("code") == 0) {
				JSONObject data = json.getJSONObject("data");
				// Each key is checked with has so absent fields keep their defaults; a badly typed
				// value such as "forceUpdate":"yes" throws, and fields after it are not copied
				// while those before it stay set.
				if (data.has("url"))
					info.setUrl(data.getString("url"));
				if (data.has("description"))
					info.setDescription(data.getString("description"));
				if (data.has("forceUpdate"))
					info.setForceUpdate(data.getBoolean("forceUpdate"));
				if (data.has("isGooglePlay"))
					info.setIsGooglePlay(data.getBoolean("isGooglePlay"));
				if (data.has("title"))
					info.setTitle(data.getString("title"));
				if (data.has("updatable"))
					info.setUpdatable(data.getBoolean("updatable"));
				if (data.has("newestVersion"))
					info.setNewestVersion(data.getInt("newestVersion"));
				if (data.has("isShowUpdateInfo"))
					info.setIsShowUpdateInfo(data.getBoolean("isShowUpdateInfo"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

}
