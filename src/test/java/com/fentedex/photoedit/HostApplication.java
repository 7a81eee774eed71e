package com.fentedex.photoedit;

import java.io.File;

/**
 * The host's setup of the app under Robolectric (robolectric.properties names it): a device gives
 * every app a native library folder, which Fresco's SoLoader reads in MagicPhotoApplication.onCreate;
 * the app's servers are the local stand-in (StandInServer), up before onCreate asks them.
 */
public class HostApplication extends MagicPhotoApplication {

    @Override
    public void onCreate() {
        try {
            com.fentedex.stubs.StandInServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        File lib = new File(getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getPath();
        super.onCreate();
    }
}
