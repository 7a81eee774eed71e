/*
 * Runs on a worker thread to fetch per-placement ad priority lists. It POSTs device and app fields
 * taken from the shared AdPriorityManager as form-encoded JSON. On a reply with code 0 it passes
 * the data string to the manager's loadPriorityJson and caches it in the "ADPRIORITY" preferences.
 * The outcome goes back through the manager's handler: message 1 means success, and message 2
 * carries an error code in arg1. The manager's requesting flag is set at the start and cleared in
 * finally, so a failed attempt does not block the next one.
 */
package com.fentedex.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONObject;

class AdPriorityFetcher implements Runnable {
    final AdPriorityManager adPriorityManager;

    AdPriorityFetcher(AdPriorityManager adPriorityManager) {
        this.adPriorityManager = adPriorityManager;
    }

    @Override
    public void run() {
        // A run that finds another fetch in progress returns at once and sends no message.
        if (!this.adPriorityManager.requesting) {
            this.adPriorityManager.requesting = true;
            HttpURLConnection httpURLConnection = null;
            try {
                SharedPreferences shared = this.adPriorityManager.context.getSharedPreferences("ADPRIORITY", Context.MODE_PRIVATE);
                // The first_check_channel flag defaults to true, so only the first run ever waits
                // 10 seconds. The wait comes before "ch" and "first_launch" are read, so values
                // stored by setChannel or setFirstLaunch during it are the ones sent.
                if (shared.getBoolean("first_check_channel", true)) {
                    Thread.sleep(10000);
                }
                shared.edit().putBoolean("first_check_channel", false).commit();
                // Without a stored "ch" the manager's current channel is kept, and first_launch
                // defaults to 0.
                this.adPriorityManager.channel = shared.getString("ch", this.adPriorityManager.channel);
                this.adPriorityManager.firstLaunchTime = shared.getLong("first_launch", 0);
                httpURLConnection = (HttpURLConnection) new URL(System.getProperty("ads.vendor.example", "https://ads.vendor.example") + "/api.php").openConnection();
                // A connect or read taking over 5 seconds throws and is reported as error 4 by the
                // catch below.
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setReadTimeout(5000);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httpURLConnection.connect();
                JSONObject params = new JSONObject();
                params.put("action", "native_ads_priority");
                params.put("android_id", this.adPriorityManager.androidId);
                params.put("pkg_name", this.adPriorityManager.packageName);
                params.put("client_id", this.adPriorityManager.clientId);
                params.put("api_level", Build.VERSION.SDK_INT);
                params.put("ver", this.adPriorityManager.versionCode);
                params.put("first_launch", this.adPriorityManager.firstLaunchTime);
                params.put("ch", this.adPriorityManager.channel);
                // The whole JSON object travels as the single form field "data". URL encoding
                // leaves only ASCII, so the default charset used by getBytes below does not change
                // it.
                String body = "data=" + URLEncoder.encode(params.toString(), "UTF-8");
                OutputStream outputStream = httpURLConnection.getOutputStream();
                outputStream.write(body.getBytes());
                outputStream.flush();
                outputStream.close();
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = httpURLConnection.getInputStream();
                    byte[] buffer = new byte[1024];
                    // Chunks of up to 1024 bytes are gathered before decoding, so a UTF-8
                    // character split across two reads is still decoded whole.
                    int count = responseStream.read(buffer, 0, 1024);
                    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                    while (count != -1) {
                        byteOut.write(buffer, 0, count);
                        count = responseStream.read(buffer, 0, 1024);
                    }
                    byte[] datas = byteOut.toByteArray();
                    String responseText = new String(datas, "UTF-8");
                    byteOut.close();
                    // A body that is not a JSON object makes the constructor throw, which also
                    // ends in error 4.
                    JSONObject responseJson = new JSONObject(responseText);
                    if (responseJson != null) {
                        // A missing code reads as -1, and any code other than 0 ends the run with
                        // no message sent.
                        if (responseJson.optInt("code", -1) == 0) {
                            String data = responseJson.optString("data", "");
                            if (this.adPriorityManager.context != null) {
                                shared = this.adPriorityManager.context.getSharedPreferences("ADPRIORITY", Context.MODE_PRIVATE);
                                // Parsing and saving happen only when the data differs from the
                                // cached copy.
                                if (!shared.getString("Priority_Data", "").equals(data)) {
                                    this.adPriorityManager.loadPriorityJson(data);
                                    shared = this.adPriorityManager.context.getSharedPreferences("ADPRIORITY", Context.MODE_PRIVATE);
                                    shared.edit().putString("Priority_Data", data).commit();
                                }
                                // The timestamp is refreshed even for unchanged data, which
                                // restarts the four-hour window that getAdPriorityData checks.
                                shared.edit().putLong("Priority_Data_Time", new Date().getTime()).commit();
                            }
                            this.adPriorityManager.handler.obtainMessage(1).sendToTarget();
                        }
                    } else {
                        this.adPriorityManager.handler.obtainMessage(2, 2, 0).sendToTarget();
                    }
                } else {
                    // Any HTTP status other than 200 is error 3.
                    this.adPriorityManager.handler.obtainMessage(2, 3, 0).sendToTarget();
                }
            } catch (Exception e) {
                // error code 4: the request itself failed
                this.adPriorityManager.handler.obtainMessage(2, 4, 0).sendToTarget();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                this.adPriorityManager.requesting = false;
            }
        }
    }
}
