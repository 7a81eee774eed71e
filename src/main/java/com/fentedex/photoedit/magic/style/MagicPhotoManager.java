/*
 * Starts image uploads and fetches the style list in the background. getMagicPhoto cancels a
 * running upload before starting a new UploadImageTask, so only the latest task is kept for
 * cancelTask, and results go to the caller's HttpCallback. getStyleList downloads the list on a
 * new thread and caches it in local preferences.
 */
package com.fentedex.photoedit.magic.style;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.common.utils.http.HttpCallback;
import com.fentedex.photoedit.common.utils.http.HttpUtils;
import com.fentedex.photoedit.magic.MagicStyleInfo;
import com.fentedex.photoedit.magic.image.UploadImageTask;

import java.util.Map;
import java.util.concurrent.Executors;

public class MagicPhotoManager {
    Context                 context;
    private UploadImageTask task;

    public MagicPhotoManager(Context context) {
        this.context = context;
    }

    public void cancelTask() {
        // Only a task in the RUNNING state is cancelled; pending or finished tasks are left alone.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            try {
                task.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getMagicPhoto(String fileName, String path, MagicStyleInfo styleInfo, HttpCallback<Map> httpCallback) {
        cancelTask();
        task = new UploadImageTask(context, fileName, path, httpCallback);
        // Each call builds a fresh cached thread pool to run the task on.
        task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }


    public void getStyleList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A system property named after the host points it at another server.
                    String styleList = HttpUtils.doGet(System.getProperty("styles.example", "http://styles.example") + "/list_sytles");
                    // A null or empty response leaves the previously cached list in place.
                    if (!TextUtils.isEmpty(styleList)) {
                        SharedPreferences localStat = SharedPrefsProvider.getLocalStatShared(context);
                        SharedPreferences.Editor edit = localStat.edit();
                        edit.putString("lion_magic_styles", styleList).commit();
                    }

                } catch (Exception e) {
                    // Failures are only logged, and the caller is never told about them.
                    e.printStackTrace();
                }
            }
        }).start();

    }

}
