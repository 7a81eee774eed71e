package com.fentedex.ads;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdPriorityManagerTest {

    @Test
    public void prioritiesAreFetchedFromTheServerAndStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manager is a process-wide singleton: a new process starts without one. The first
        // fetch of an install waits 10 s; this one is not the first.
        Field instance = AdPriorityManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app.getSharedPreferences("ADPRIORITY", 0).edit().putBoolean("first_check_channel", false).commit();

        AdPriorityManager.getInstance(app).getAdPriorityData();
        for (int i = 0; i < 100 && app.getSharedPreferences("ADPRIORITY", 0).getLong("Priority_Data_Time", 0) == 0; i++) {
            Thread.sleep(100);
        }

        // The stand-in puts AdMob first; the app's own fallback puts Facebook first.
        assertEquals(Arrays.asList("admob", "facebook"), AdPriorityManager.getInstance(app).getPriorityList("GALLERY"));
        assertEquals(com.fentedex.stubs.StandInAdPriority.PRIORITIES, app.getSharedPreferences("ADPRIORITY", 0).getString("Priority_Data", ""));
    }
}
