/*
 * Gives one place to open the app's three private SharedPreferences files, so every caller uses
 * the same file names for remote settings, local settings and local stats.
 */
package com.fentedex.photoedit.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsProvider {

    public synchronized static SharedPreferences getRemoteSettingShared(Context context) {
        return context.getSharedPreferences("remote_setting_preferences", Context.MODE_PRIVATE);
    }

    public synchronized static SharedPreferences getLocalSettingShared(Context context) {
        return context.getSharedPreferences("com.fentedex.photoedit_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Holds the keys InstallStatsReporter reads and writes: channel, from, sub_ch, referrer,
     * used_day and used_day_base.
     */
    public synchronized static SharedPreferences getLocalStatShared(Context context) {
        return context.getSharedPreferences("local_stat_preferences", Context.MODE_PRIVATE);
    }
}
