/*
 * Binds to MagicPhotoService when created and, once connected, sends it the current language code.
 * Clients that bind here get a LocalServiceBinder, which forwards calls through the remoteService
 * field. The connection callbacks set that field on connect and clear it on disconnect. The
 * language comes from getLanguage, which reads the "lion_language" entry of the local settings
 * preferences, or stores it from the device locale the first time.
 */
package com.fentedex.photoedit.main.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import com.fentedex.photoedit.IMagicPhotoService;
import com.fentedex.photoedit.MagicPhotoServiceStub;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;

import java.util.Locale;

public class LocalService extends Service {
    /**
     * Null before the bind completes and after a disconnect, so every caller checks it before use.
     */
    IMagicPhotoService remoteService;
    private ServiceConnection connection = new ServiceConnection(){

        public void onServiceConnected(ComponentName comp, IBinder binder)   {
            // If no proxy comes back, the null check below means no language is sent.
            remoteService = MagicPhotoServiceStub.asInterface(binder);
            if (remoteService != null) {
                try {
                    String language = getLanguage();
                    // Runs on every connection, so the remote side is given the language again
                    // each time the bind reconnects.
                    remoteService.updateLanguage(language);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        public void onServiceDisconnected(ComponentName comp)   {
            // With the field cleared, LocalServiceBinder calls do nothing until the service
            // reconnects.
            remoteService = null;
        }
    };

    /**
     * On the first call there is no stored "lion_language", so the code is derived from the device
     * locale and stored. Later calls take the first branch. Example: a device language of "zh"
     * stores "zh" and returns "zh-TW", as does a stored "zh" later.
     */
    final String getLanguage() {
        String language;

        SharedPreferences localShared = SharedPrefsProvider.getLocalSettingShared(this);
        if (localShared.contains("lion_language")) {
            if (localShared.getString("lion_language", "DEFAULT").contains("zh")) {
                language = "zh-TW";
            }else{
                language = "en";
            }
        } else {
            // Only the language part of the default locale is kept, e.g. "zh" from a zh_TW device.
            String lan = new Locale(Locale.getDefault().getLanguage()).getLanguage();
            if (lan.contains("zh")) {
                language = "zh-TW";
                localShared.edit().putString("lion_language", "zh").commit();
            } else {
                language = "en";
                // commit writes synchronously, so the next call already finds the key and takes
                // the first branch.
                localShared.edit().putString("lion_language", language).commit();
            }
        }
        return language;
    }

    @Override public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that points back at this service and reads remoteService at
        // call time, not at bind time.
        return new LocalServiceBinder(this);
    }

    @Override public void onCreate() {
        super.onCreate();
        // BIND_AUTO_CREATE starts MagicPhotoService if needed; the proxy arrives later through
        // connection, so remoteService is still null right after this call.
        bindService(
                new Intent(this, MagicPhotoService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }
}
