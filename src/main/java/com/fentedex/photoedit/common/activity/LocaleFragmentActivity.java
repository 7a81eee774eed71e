/*
 * FragmentActivity counterpart of LocaleActivity. onCreate applies the stored or device-derived
 * "lion_language" choice (Chinese or English) to the resources, and onStart and onStop bracket a
 * Flurry session. onResume logs an analytics event named after the activity label, or after the
 * simple class name when the label is empty or equals the app name. In that fallback it also calls
 * the app helper's sendData, passing true only for MainActivity.
 */
package com.fentedex.photoedit.common.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.fentedex.photoedit.MagicPhotoApplication;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;

import java.util.Locale;

public class LocaleFragmentActivity extends FragmentActivity {

	private void setLocale(Locale locale) {
		Configuration config = getResources().getConfiguration();
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Writes the locale into the live Configuration and applies it with updateConfiguration,
		// so resources loaded afterwards are in that language.
		config.locale = locale;
		resources.updateConfiguration(config, dm);
	}

	private void applyLanguage() {
		try {
			SharedPreferences sharedPreferences = SharedPrefsProvider
					.getLocalSettingShared(this);
			if (sharedPreferences.contains("lion_language")) {
				String language = sharedPreferences.getString(
						"lion_language", "DEFAULT");
				// A "zh" substring anywhere means Chinese; otherwise the locale is English, and so
				// is the "DEFAULT" fallback.
				if (language.contains("zh")) {
					setLocale(Locale.CHINESE);
				} else
					setLocale(Locale.ENGLISH);
			} else {
				// With no saved choice, the device language code is used and persisted as "zh" or
				// "en", so the next start reads it from preferences.
				Locale defaultLocale = new Locale(Locale.getDefault()
						.getLanguage());
				String defaultLanguage = defaultLocale.getLanguage();
				if (defaultLanguage.contains("zh")) {
					SharedPrefsProvider.getLocalSettingShared(this).edit()
							.putString("lion_language", "zh")
							.commit();
					setLocale(Locale.CHINESE);
				} else {
					SharedPrefsProvider.getLocalSettingShared(this).edit()
							.putString("lion_language", "en")
							.commit();
					setLocale(Locale.ENGLISH);
				}
			}
		} catch (Exception e) {
			// Failures are printed and the activity continues with whatever locale is current.
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called right after super.onCreate so layouts inflated by subclasses afterwards pick up
		// the locale.
		applyLanguage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			PackageManager pm = getPackageManager();
			ActivityInfo activityInfo = pm.getActivityInfo(getComponentName(),
					0);
			String activityName = activityInfo.loadLabel(pm).toString();
			String appName = getResources().getString(R.string.app_name);
			// A label that is empty or the same as the app name is not distinctive, so the class
			// name is used instead.
			if (activityName != null && !"".equals(activityName)
					&& !appName.equals(activityName)) {
				FlurryAgent.logEvent(activityName);
				Log.i("activityname M1", activityName);
			} else {
				String className = activityInfo.name;
				// Drops the package prefix, so "x.y.MainActivity" becomes "MainActivity".
				className = className.substring(className.lastIndexOf(".") + 1);
				FlurryAgent.logEvent(className);
				// Only a class named exactly MainActivity sends true; every other fallback screen
				// sends false.
				if (className.equals("MainActivity"))
					MagicPhotoApplication.getInstance().appHelper
							.sendData(true);
				else
					MagicPhotoApplication.getInstance().appHelper
							.sendData(false);

				Log.i("activityname M",
						className + ":" + activityInfo.targetActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		FlurryAgent.onStartSession(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

}
