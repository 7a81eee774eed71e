/*
 * Keeps one process-wide map from placement key to an ordered list of ad values. getAdPriorityData
 * reloads the map from the "ADPRIORITY" preferences when the cached copy is under four hours old;
 * otherwise it starts an AdPriorityFetcher thread. getPriorityList triggers that check and then
 * reads the map. Results are announced through the PriorityHandler, and the fetcher reads and
 * writes this object's package-private fields directly.
 */
package com.fentedex.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPriorityManager {
    private static AdPriorityManager instance = null;
    long firstLaunchTime;
    PriorityHandler handler;
    Context context;
    int versionCode;
    int clientId;
    private long priorityDataTime;
    String androidId = "";
    String packageName = "";
    String channel = "googleplay";
    boolean requesting = false;
    private List<String> pendingKeys;
    /**
     * This is a concurrent map because the fetcher thread fills it while callers read it. Entries
     * are replaced whole and, in this code, never removed.
     */
    private Map<String, List<String>> priorityMap;

    private AdPriorityManager(Context context) {
        this.context = context;
        try {
            // info.metaData needs GET_META_DATA. If metaData is null the exception skips clientId
            // and channel, leaving 0 and "googleplay". A missing "channel" key instead sets channel
            // to null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            clientId = info.metaData.getInt("FenteDexClientID");
            channel = info.metaData.getString("channel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        packageName = context.getPackageName();
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        pendingKeys = new CopyOnWriteArrayList<>();
        priorityMap = new ConcurrentHashMap<>();
        // Handler() binds to the Looper of the thread running this constructor. The first
        // getInstance call must therefore come from a thread that has a Looper, and listener
        // callbacks run on that thread.
        handler = new PriorityHandler();
    }

    /**
     * Expects an object whose values are arrays of strings. For example, {"banner":["a","","b"]}
     * maps banner to [a, b], dropping the empty entry. Keys absent from the input keep their old
     * lists. If one value is not an array, keys handled before it stay updated and the rest are
     * skipped.
     */
    final void loadPriorityJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject priorities = new JSONObject(json);
                Iterator<String> keysIterator = priorities.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    JSONArray currentJsonArray = priorities.getJSONArray(key);
                    List<String> currentList = new CopyOnWriteArrayList<>();
                    for (int i = 0; i < currentJsonArray.length(); i++) {
                        String adValue = currentJsonArray.getString(i);
                        if (!TextUtils.isEmpty(adValue)) {
                            currentList.add(adValue);
                        }
                    }
                    priorityMap.put(key, currentList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the context passed on the first call is kept; arguments to later calls are ignored.
     */
    public static AdPriorityManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPriorityManager.class) {
                if (instance == null) {
                    instance = new AdPriorityManager(context);
                }
            }
        }
        return instance;
    }

    public void getAdPriorityData() {
        if (context == null) {
            handler.obtainMessage(2, 2, 0).sendToTarget();
        } else {
            long nowTime = new Date().getTime();
            try {
                SharedPreferences shared = context.getSharedPreferences("ADPRIORITY", Context.MODE_PRIVATE);
                // Priority_Data_Time is written only after a successful fetch, so 0 means none has
                // succeeded yet. A clock set back makes the difference below negative, which still
                // counts as fresh.
                priorityDataTime = shared.getLong("Priority_Data_Time", 0);
                // cached data is reused for four hours
                if (nowTime - priorityDataTime < 14400000 && priorityDataTime > 0) {
                    String data = shared.getString("Priority_Data", "");
                    if (!TextUtils.isEmpty(data)) {
                        loadPriorityJson(data);
                        handler.obtainMessage(1).sendToTarget();
                        return;
                    }
                }
            } catch (Exception e) {
            }
            // Reached when the cache is stale, empty or unreadable. The fetcher itself returns
            // early if a request is already running.
            new Thread(new AdPriorityFetcher(this)).start();
        }
    }

    /**
     * With a fresh cache, the map is reloaded synchronously before the lookup. Otherwise the fetch
     * runs on another thread and this call sees the map as it stood. Unknown placements fall back
     * to "DEFAULT", and null is returned when neither key exists.
     */
    public List<String> getPriorityList(String placement) {
        getAdPriorityData();
        List<String> list = priorityMap.get(placement);
        if (list == null) {
            return priorityMap.get("DEFAULT");
        }
        return list;
    }

    /**
     * The value is only stored under "ch" for the fetcher to read; the channel field itself is not
     * changed here.
     */
    public void setChannel(String channel) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ADPRIORITY", Context.MODE_PRIVATE).edit();
        editor.putString("ch", channel);
        editor.commit();
    }

    public void setFirstLaunch(long firstLaunch) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ADPRIORITY", Context.MODE_PRIVATE).edit();
        editor.putLong("first_launch", firstLaunch);
        editor.commit();
    }
}
