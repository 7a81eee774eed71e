package com.fentedex.photoedit;

import org.robolectric.TestLifecycleApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's setup of the app under Robolectric (robolectric.properties names it): a device gives
 * every app a native library folder, which Fresco's SoLoader reads in MagicPhotoApplication.onCreate;
 * the app's servers are the local stand-in (StandInServer), up before onCreate asks them. Each test
 * waits for its screens' threads (afterTest).
 */
public class HostApplication extends MagicPhotoApplication implements TestLifecycleApplication {
    private final Set<Thread> before = new HashSet<>();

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

    @Override
    public void beforeTest(Method method) {
        before.addAll(Thread.getAllStackTraces().keySet());
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * A test ends only when the work its screens started on their own threads has ended (30 s at
     * most), so none of it lands on the next test's main looper. Idle pool, looper and GL threads
     * wait or sleep; a thread at work runs or is blocked.
     */
    @Override
    public void afterTest(Method method) {
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 2 && System.currentTimeMillis() < end) {
            quiet++;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                Thread.State state = thread.getState();
                if (!before.contains(thread) && !thread.isDaemon()
                        && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                    quiet = 0;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
