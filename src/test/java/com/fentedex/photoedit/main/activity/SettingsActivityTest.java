/*
 * Tests SettingsActivity. They cover rows that open screens or a chooser, the back row to
 * MainActivity, launcher-shortcut broadcasts, the rating dialog and the delayed logout, including
 * logout after the screen is destroyed. They also cover the notification switch with and without
 * the background services bound. setUp builds a fresh activity for each test. click() clicks a
 * view, drains the main looper and pops the next started activity, which is null when the click
 * started none.
 */
package com.fentedex.photoedit.main.activity;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.main.service.MagicPhotoServiceTest;
import com.fentedex.photoedit.view.SwitchView;
import com.fentedex.photoedit.view.dialog.RatingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private Application app;
    private SettingsActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Returns null for rows that broadcast or show a dialog instead of starting an activity.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreensAndBackReturnsToMain() {
        // With no stored choice, the language row shows "English".
        assertEquals("English", ((TextView) activity.findViewById(R.id.language_current)).getText().toString());
        assertEquals(LanguageSettingActivity.class.getName(), click(R.id.btn_relat_language).getComponent().getClassName());
        // "Recommend" shares the share_friend text through a chooser around an ACTION_SEND.
        Intent chooser = click(R.id.btn_relat_recommend);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_friend), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(ProtocolActivity.class.getName(), click(R.id.btn_relat_protocol).getComponent().getClassName());

        Intent policy = click(R.id.btn_relat_policy);
        // The policy intent is built into a real activity, so its loaded address and title can be
        // checked.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        assertEquals("http://www.appvendor.example/privacypolicy.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(app.getString(R.string.private_policy_text), ((TextView) page.findViewById(R.id.txt_title)).getText().toString());

        Intent main = click(R.id.btn_setting_back);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("setting", main.getStringExtra("from"));
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, so adding any other flag fails
        // this check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortcutRowsAskTheLauncherForShortcutsToMain() {
        // Each pair is the "from" value and the shortcut label, in the same order as the clicks
        // below.
        String[][] rows = {{"camera_shortcut", app.getString(R.string.short_cut_camera)},
                {"gallery_shortcut", app.getString(R.string.shortcut_gallery)}};
        click(R.id.btn_relat_shortcut_camera);
        click(R.id.btn_relat_shortcut_gallery);
        // Only the latest toast is checked. Both clicks show the same text.
        assertEquals(app.getString(R.string.setting_create_shortcut), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // One broadcast per click, recorded in click order, which is why index i matches rows[i].
        assertEquals(2, sent.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(i).getAction());
            assertEquals(rows[i][1], sent.get(i).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            Intent open = sent.get(i).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(rows[i][0], open.getStringExtra("from"));
        }
    }

    @Test
    public void rateOpensTheStorePage() {
        click(R.id.btn_relat_score);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The score row opens a RatingDialog. Its OK button starts a VIEW intent for the app's
        // store page and dismisses the dialog.
        assertTrue(dialog instanceof RatingDialog);
        dialog.findViewById(R.id.ok_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.fentedex.photoedit", store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutEndsWithItsToast() {
        View logout = activity.findViewById(R.id.btn_loginorlogout);
        // The stand-in login never gives a token, so the row starts hidden.
        assertEquals(View.GONE, logout.getVisibility());
        // The row is forced visible so that its click handler can be reached.
        logout.setVisibility(View.VISIBLE);
        logout.performClick();
        // No toast yet: the logout finishes only after a delay.
        assertNull(ShadowToast.getLatestToast());
        // Advancing the looper by 1500 ms runs the delayed step, which shows the toast and hides
        // the row again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(app.getString(R.string.user_loginout), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, logout.getVisibility());
    }

    @Test
    public void closingBeforeTheLogoutEndsLeavesItsViewsAlone() {
        // Uses its own controller so that the activity can be destroyed before the delay elapses.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity closing = controller.get();
        View logout = closing.findViewById(R.id.btn_loginorlogout);
        logout.setVisibility(View.VISIBLE);
        logout.performClick();
        closing.finish();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The delayed logout step left the destroyed screen's row as it was.
        assertEquals(View.VISIBLE, logout.getVisibility());
    }

    @Test
    public void switchBeforeTheServiceIsBoundStoresTheChoice() {
        // With no services bound, the switch still closes and stores the choice.
        click(R.id.btn_relat_bar);
        assertFalse(((SwitchView) activity.findViewById(R.id.btn_bar_switch)).isOpened());
        // The default of true makes a missing key fail, so the check proves false was stored.
        assertFalse(SharedPrefsProvider.getLocalSettingShared(app).getBoolean("notification", true));
    }

    @Test
    public void notificationSwitchShowsOrRemovesTheOngoingNotification() throws Exception {
        // The services are bound before a new activity is built, because the one from setUp was
        // built without them.
        MagicPhotoServiceTest.bindServices(app);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SwitchView switchView = activity.findViewById(R.id.btn_bar_switch);
        // 600 ms lets the delayed notification post, and the switch then reads as open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(switchView.isOpened());
        assertNotNull(shadowOf(notifications).getNotification(10002));

        click(R.id.btn_relat_bar);
        assertFalse(switchView.isOpened());
        // Turning the switch off stores false and removes notification 10002 at once, with no
        // delay needed.
        assertFalse(SharedPrefsProvider.getLocalSettingShared(app).getBoolean("notification", true));
        assertNull(shadowOf(notifications).getNotification(10002));

        click(R.id.btn_relat_bar);
        // Turning it back on posts the notification again only after the same delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(switchView.isOpened());
        assertNotNull(shadowOf(notifications).getNotification(10002));
    }
}
