package com.fentedex.photoedit.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Facts about the app and the device that go into the update check's parameters.
 */
public class AppInfoUtils {

	/**
	 * The channel stored by the install referrer wins; then the "channel" meta-data; then
	 * "googleplay".
	 */
	public static String getChannel(Context context, SharedPreferences sharedStat) {
		String ch = sharedStat.getString("channel", "");
		if (TextUtils.isEmpty(ch)) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				ch = info.metaData.getString("channel");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(ch)) {
			ch = "googleplay";
		}
		return ch;
	}

	/**
	 * The version code of this app, or 0 when it can't be read.
	 */
	public static int getApkVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getAndroidOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static Locale getLocale(Context context) {
		return context.getResources().getConfiguration().locale;
	}

	/**
	 * The id of the device's time zone, e.g. "Europe/Berlin".
	 */
	public static String getDefaultTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
