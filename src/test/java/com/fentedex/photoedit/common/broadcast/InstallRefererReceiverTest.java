/*
 * Sends an INSTALL_REFERRER broadcast with a percent-encoded referrer and checks what the
 * registered receiver does. It stores channel, sub_ch and the decoded referrer in the local stat
 * preferences, and writes the channel under "ch" in the ADPRIORITY preferences. It also sends a
 * report of type aid_sig_ch, which is collected in StandInStats.REPORTS from another thread. That
 * report must carry the same values plus a 32-character sig.
 */
package com.fentedex.photoedit.common.broadcast;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentedex.ads.AdPriorityManager;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.stubs.StandInStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallRefererReceiverTest {

    @Test
    public void referrerStoresTheChannelSetsTheAdChannelAndReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ad manager is a process-wide singleton: a new process starts without one.
        Field instance = AdPriorityManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dads%26channel%3Dpromo%26sub_ch%3Dspring");
        // Fails early if no receiver is registered for this intent, before any stored value is
        // checked.
        assertTrue(shadowOf(app).hasReceiverForIntent(referrer));
        app.sendBroadcast(referrer);
        ShadowLooper.idleMainLooper();

        SharedPreferences stat = SharedPrefsProvider.getLocalStatShared(app);
        assertEquals("promo", stat.getString("channel", ""));
        assertEquals("spring", stat.getString("sub_ch", ""));
        // The stored referrer is decoded: %3D becomes = and %26 becomes &.
        assertEquals("utm_source=ads&channel=promo&sub_ch=spring", stat.getString("referrer", ""));
        assertEquals("promo", app.getSharedPreferences("ADPRIORITY", 0).getString("ch", ""));

        // The channel report reaches the stats server's stand-in, off the main thread.
        Map<String, String> sent = null;
        // Polls up to 100 times at 100 ms, about 10 s in all, because the report is sent off the
        // main thread. The inner loop keeps the last report whose data has type aid_sig_ch.
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(100);
            for (Map<String, String> fields : StandInStats.REPORTS) {
                if (fields.get("data").contains("\"type\":\"aid_sig_ch\"")) {
                    sent = fields;
                }
            }
        }
        assertNotNull(sent);
        // Only the signature's length, 32, is checked here, not its value.
        assertEquals(32, sent.get("sig").length());
        JSONObject report = new JSONObject(sent.get("data"));
        assertEquals("promo", report.getString("ch"));
        assertEquals("spring", report.getString("sub_ch"));
        assertEquals("promo", report.getString("from"));
        assertEquals("utm_source=ads&channel=promo&sub_ch=spring", report.getString("referrer"));
        assertEquals(32, report.getInt("client"));
    }
}
