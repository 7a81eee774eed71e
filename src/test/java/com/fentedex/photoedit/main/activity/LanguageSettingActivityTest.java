/*
 * Tests LanguageSettingActivity's two-row list. Picking the second row, 中文, stores "zh" in local
 * settings and applies it to the activity's configuration. The value is then copied to
 * MagicPhotoService's remote settings once the main looper runs, and SettingsActivity is restarted
 * with FLAG_ACTIVITY_CLEAR_TOP before the activity finishes. The second test taps before any
 * service is bound and expects the local switch and the restart all the same.
 */
package com.fentedex.photoedit.main.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.main.service.MagicPhotoService;
import com.fentedex.photoedit.main.service.MagicPhotoServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {

    @Test
    public void pickingChineseStoresItTellsTheServiceAndReopensSettingsInChinese() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is bound before the activity starts and kept, so its remote settings can be
        // read after the switch.
        MagicPhotoService service = MagicPhotoServiceTest.bindServices(app);
        LanguageSettingActivity activity = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        // Runs pending main-thread work before the list is used.
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.language_list);
        // Views are not laid out on their own here; measuring and laying out the list creates the
        // rows that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getCount());
        // Before any tap, only the first row is checked.
        assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());
        assertFalse(((CheckedTextView) list.getChildAt(1)).isChecked());
        assertEquals("中文", ((CheckedTextView) list.getChildAt(1)).getText().toString());

        // Position 1 and id 1 select the Chinese row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("zh", SharedPrefsProvider.getLocalSettingShared(app).getString("lion_language", ""));
        assertEquals("zh", activity.getResources().getConfiguration().locale.getLanguage());
        // Remote settings are checked only after posted work has run.
        ShadowLooper.idleMainLooper();
        assertEquals("zh", SharedPrefsProvider.getRemoteSettingShared(service).getString("lion_language", ""));
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), reopen.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP, with no other bit set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, reopen.getFlags());
        assertTrue(activity.isFinishing());

        // The reopened settings screen shows the new language name and resolves its strings in
        // Chinese.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, reopen).setup().get();
        assertEquals("中文", ((TextView) settings.findViewById(R.id.language_current)).getText().toString());
        assertEquals("通知栏", settings.getString(R.string.setting_notification));
    }

    @Test
    public void tapBeforeTheServiceIsBoundStillSwitches() {
        // No bindServices call and no idle, so no service connection exists when the row is
        // clicked.
        LanguageSettingActivity activity = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.language_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("zh", SharedPrefsProvider.getLocalSettingShared(RuntimeEnvironment.getApplication()).getString("lion_language", ""));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
