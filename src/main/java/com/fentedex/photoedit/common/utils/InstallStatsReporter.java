/*
 * Gathers install and device details into a JSON object, signs it with an MD5 digest and posts it
 * as the form fields data and sig to api.php on a stats host. Both senders read channel, from,
 * sub_ch and referrer from the local stat preferences, fill a missing channel from manifest
 * meta-data, and write from back on the first run. The network call blocks, so sendData and
 * sendnChData run the senders on new threads through DelayedReportTask and ReportTask. Only the
 * typed sender records a success day, and sendData reads that day to skip sending again on the
 * same recorded day.
 */
package com.fentedex.photoedit.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.fentedex.photoedit.util.CommonUtils;

import org.json.JSONObject;

public class InstallStatsReporter {

    /**
     * Held for the reporter's lifetime and used for preferences, the package manager and Settings
     * lookups.
     */
    Context context;

    public InstallStatsReporter(Context context){
        this.context = context;
    }



    /**
     * Runs synchronously and is reached through ReportTask on a worker thread. Every exception is
     * caught and logged, so nothing is thrown to the caller.
     */
    final void sendInstallStats() {
        JSONObject objs = new JSONObject();

        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences sharedStat = SharedPrefsProvider.getLocalStatShared(context);
        try {
            objs.put("aid", aid);

            // Missing keys read back as empty strings, which the checks below treat as unset.
            String ch = sharedStat.getString("channel", "");
            String from = sharedStat.getString("from", "");
            String sub_ch = sharedStat.getString("sub_ch", "");
            objs.put("sub_ch", sub_ch);
            String referrer = sharedStat.getString("referrer", "");

            // Only an empty stored channel consults the manifest's channel meta-data. If that key
            // is absent, ch becomes null; if metaData itself is null, the exception is swallowed
            // and ch stays empty.
            if (("").equals(ch)) {
                try {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
                    ch = info.metaData.getString("channel");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // TextUtils.isEmpty covers both null and the empty string, so the ch field always gets
            // a non-empty value, defaulting to googleplay.
            if (!TextUtils.isEmpty(ch)) {
                objs.put("ch", ch);
            } else {
                objs.put("ch", "googleplay");
            }

            // The first send pins from to the channel resolved now, and later sends reuse the
            // stored value. Example: from is empty and the channel is x, so from=x is written and
            // sent; the next run reads x back even if the channel has changed. ch is reassigned
            // only after the ch field was put, so just the from field takes the stored value.
            if (TextUtils.isEmpty(from)) {
                if (TextUtils.isEmpty(ch)) {
                    ch = "googleplay";
                }
                // commit() writes to disk synchronously, which is acceptable here because this
                // method runs off the main thread.
                sharedStat.edit().putString("from", ch).commit();
            } else {
                ch = from;
            }

            objs.put("from", ch);

            if (!("").equals(referrer)) {
                objs.put("referrer", referrer);
            }
            objs.put("type", "aid_sig_ch");

            objs.put("client", 32);

            // If the package lookup fails, ver is left out and the rest of the report is still
            // sent.
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                int version = pInfo.versionCode;
                objs.put("ver", version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Users with limit-ad-tracking on send an empty gaid and ad_tracking false. Any
            // failure in the lookup sends the same pair, so the server cannot tell the two cases
            // apart.
            try {
                AdvertisingIdInfo adInfo = AdvertisingIdUtils.getAdvertisingIdInfo(context.getApplicationContext());
                boolean limitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
                objs.put("gaid", limitAdTrackingEnabled ? "" : adInfo.getId());
                objs.put("ad_tracking", !limitAdTrackingEnabled);
            } catch (Exception e) {
                objs.put("gaid", "");
                objs.put("ad_tracking", false);
            }

            objs.put("model", DeviceInfo.getDeviceModel());
            // The IMEI goes through CryptoUtils.encrypt before it is added; model and OS version
            // are added as DeviceInfo returns them.
            objs.put("imei", CryptoUtils.encrypt(DeviceInfo.getIMEI(context)));
            objs.put("osver", DeviceInfo.getOSVersion());
            // signature over the payload wrapped in a fixed prefix and suffix
            String sig = CommonUtils.MD5Encode("SIGN_PREFIX_PLACEHOLDER" + objs.toString() + "SIGN_SUFFIX_PLACEHOLDER");
            // data must be the same objs.toString() that was signed. Putting any field into objs
            // after sig is computed would make the two disagree.
            FormBody body = new FormBody.Builder()
                    .add("data", objs.toString())
                    .add("sig", sig)
                    .build();

            // The host comes from the stats.example system property when it is set, otherwise from
            // the built-in default, and /api.php is appended.
            Request request = new Request.Builder()
                    .url(System.getProperty("stats.example", "http://stats.example") + "/api.php")
                    .post(body)
                    .build();

            OkHttpClient client = new OkHttpClient();
            // execute() blocks until the server replies and throws on a network failure, which the
            // outer catch logs. This is why callers wrap the method in a Runnable on a new thread.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                if (result.equals("0")) {
                }
                response.body().close();
            }

        } catch (Exception e) {
            // Any failure, from building the JSON to the HTTP call, ends here. Nothing propagates
            // to the worker thread, and this method does not retry.
            e.printStackTrace();
            Log.e("InstallRefererReceiver", "22 exception: " + e.getMessage());
        }
    }


    /**
     * Builds the same payload as sendInstallStats, with type choosing the type field. The Boolean
     * is unboxed, so a null would throw and be caught below without sending.
     */
    final void sendInstallStatsByType(Boolean type) {
        JSONObject objs = new JSONObject();

        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences sharedStat = SharedPrefsProvider.getLocalStatShared(context);
        try {
            objs.put("aid", aid);

            String ch = sharedStat.getString("channel", "");
            String from = sharedStat.getString("from", "");
            String sub_ch = sharedStat.getString("sub_ch", "");
            objs.put("sub_ch", sub_ch);
            String referrer = sharedStat.getString("referrer", "");

            if (("").equals(ch)) {
                try {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
                    ch = info.metaData.getString("channel");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(ch)) {
                objs.put("ch", ch);
            } else {
                objs.put("ch", "googleplay");
            }

            if (TextUtils.isEmpty(from)) {
                if (TextUtils.isEmpty(ch)) {
                    ch = "googleplay";
                }
                sharedStat.edit().putString("from", ch).commit();
            } else {
                ch = from;
            }

            objs.put("from", ch);

            if (!("").equals(referrer)) {
                objs.put("referrer", referrer);
            }
            // true sends aid_sig and false sends aid_sig_base; the same flag picks the preference
            // key written on success.
            objs.put("type", type ? "aid_sig" : "aid_sig_base");

            objs.put("client", 32);

            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                int version = pInfo.versionCode;
                objs.put("ver", version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                AdvertisingIdInfo adInfo = AdvertisingIdUtils.getAdvertisingIdInfo(context.getApplicationContext());
                boolean limitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
                objs.put("gaid", limitAdTrackingEnabled ? "" : adInfo.getId());
                objs.put("ad_tracking", !limitAdTrackingEnabled);
            } catch (Exception e) {
                objs.put("gaid", "");
                objs.put("ad_tracking", false);
            }

            objs.put("model", DeviceInfo.getDeviceModel());
            objs.put("imei", CryptoUtils.encrypt(DeviceInfo.getIMEI(context)));
            objs.put("osver", DeviceInfo.getOSVersion());

            // signature over the payload wrapped in a fixed prefix and suffix
            String sig = CommonUtils.MD5Encode("SIGN_PREFIX_PLACEHOLDER" + objs.toString() + "SIGN_SUFFIX_PLACEHOLDER");

            FormBody body = new FormBody.Builder()
                    .add("data", objs.toString())
                    .add("sig", sig)
                    .build();

            Request request = new Request.Builder()
                    .url(System.getProperty("stats.example", "http://stats.example") + "/api.php")
                    .post(body)
                    .build();

            OkHttpClient client = new OkHttpClient();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                // Only a body of exactly "0" counts as accepted, and then today's day value is
                // stored under used_day or used_day_base. Any other reply or a failure leaves the
                // key unchanged, so the next sendData call tries again.
                if (result.equals("0")) {
                    if (type.booleanValue()) {
                        sharedStat.edit().putInt("used_day", CommonUtils.getTodayDayInYear()).commit();
                    } else {
                        sharedStat.edit().putInt("used_day_base", CommonUtils.getTodayDayInYear()).commit();
                    }
                }
                response.body().close();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("InstallRefererReceiver", "22 exception: " + e.getMessage());
        }
    }


    /**
     * Sends only when the stored day differs from today. Example: used_day 41 with today 42 starts
     * a worker, while 42 with 42 does nothing. A type that was never sent reads 0, so
     * DelayedReportTask sleeps 15 seconds before that first send.
     */
    public void sendData(boolean type) {
        final SharedPreferences sharedStat = SharedPrefsProvider.getLocalStatShared(context);
        int used = type ? sharedStat.getInt("used_day", 0) : sharedStat.getInt("used_day_base", 0);
        if (used != CommonUtils.getTodayDayInYear()) {

            new Thread(new DelayedReportTask(this, used, type)).start();

        }
    }

    /**
     * Starts an untyped report with no once-per-day check, so each call sends again.
     */
    public void sendnChData() {
        SharedPrefsProvider.getLocalStatShared(context);
        new Thread(new ReportTask(this)).start();
    }

}
