/*
 * Runs the settings screen: each row in activity_setting is wired to onClick, which opens the
 * language, terms and privacy screens, toggles the notification preference, creates home-screen
 * shortcuts, shares the app, shows a rating dialog or logs out of Facebook. onCreate lays out the
 * views, then binds LocalService; the connection stores the binder in localService so a
 * notification toggle can reach the service, and onDestroy unbinds. The notification switch and
 * language label are read from the local settings SharedPreferences. Logout shows loadingDialog
 * and posts a delayed message to SettingsHandler, which later hides the logout row and closes that
 * dialog.
 */
package com.fentedex.photoedit.main.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.activity.LocaleActivity;
import com.fentedex.photoedit.util.CommonUtils;
import com.fentedex.photoedit.util.ShortcutException;
import com.fentedex.photoedit.util.ShortcutHelper;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.main.service.LocalService;
import com.fentedex.photoedit.main.service.LocalServiceBinder;
import com.fentedex.photoedit.view.SwitchView;
import com.fentedex.photoedit.view.dialog.RatingDialog;
import com.fentedex.photoedit.view.load.LoadingDialog;

public class SettingsActivity extends LocaleActivity implements
        View.OnClickListener {

    private LinearLayout backButton;
    private RelativeLayout languageLayout;
    private RelativeLayout recommendLayout;
    private RelativeLayout scoreLayout;
    private RelativeLayout protocolLayout;
    private RelativeLayout policyLayout;
    private RelativeLayout notificationLayout;
    private TextView editionText;
    private SwitchView notificationSwitch;
    /**
     * Null until onServiceConnected runs; onClick checks for null before calling it, so a toggle
     * made before binding completes only updates the preference.
     */
    LocalServiceBinder localService;
    private TextView languageText;
    /**
     * This connection fills localService once the bind completes; until then the field is null.
     * The cast requires LocalService to return a LocalServiceBinder. A disconnect leaves the last
     * binder in place.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            localService = (LocalServiceBinder) service;
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * loadingDialog and logoutLayout are package-visible because SettingsHandler reads them to
     * close the dialog and hide the row after logout.
     */
    LoadingDialog loadingDialog;
    RelativeLayout logoutLayout;

    /**
     * Must run after setContentView, since every lookup here reads activity_setting; a missing id
     * would make the following setOnClickListener call throw.
     */
    private void initViews() {
        notificationSwitch = (SwitchView) this.findViewById(R.id.btn_bar_switch);
        logoutLayout = (RelativeLayout) this.findViewById(R.id.btn_loginorlogout);
        logoutLayout.setOnClickListener(this);
        backButton = (LinearLayout) this.findViewById(R.id.btn_setting_back);
        backButton.setOnClickListener(this);
        languageLayout = (RelativeLayout) this.findViewById(R.id.btn_relat_language);
        languageLayout.setOnClickListener(this);
        recommendLayout = (RelativeLayout) this.findViewById(R.id.btn_relat_recommend);
        recommendLayout.setOnClickListener(this);
        scoreLayout = (RelativeLayout) this.findViewById(R.id.btn_relat_score);
        scoreLayout.setOnClickListener(this);
        protocolLayout = (RelativeLayout) this.findViewById(R.id.btn_relat_protocol);
        protocolLayout.setOnClickListener(this);
        policyLayout = (RelativeLayout) this.findViewById(R.id.btn_relat_policy);
        policyLayout.setOnClickListener(this);
        notificationLayout = (RelativeLayout) this.findViewById(R.id.btn_relat_bar);
        notificationLayout.setOnClickListener(this);
        SharedPreferences sharedPreferences = SharedPrefsProvider.getLocalSettingShared(this);
        // When the "notification" key was never written it defaults to true, so the switch starts
        // opened.
        if (sharedPreferences.getBoolean("notification", true))
            notificationSwitch.setOpened(true);
        else
            notificationSwitch.setOpened(false);

        editionText = (TextView) findViewById(R.id.edition_text);
        editionText.setText(" " + CommonUtils.getAppVersionName(this, "com.fentedex.photoedit"));

        languageText = (TextView) findViewById(R.id.language_current);

        findViewById(R.id.btn_relat_shortcut_camera).setOnClickListener(this);

        findViewById(R.id.btn_relat_shortcut_gallery).setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);

        // The logout row is shown only while the Facebook SDK holds a current access token, that
        // is, while a user is logged in.
        if (AccessToken.getCurrentAccessToken() == null) {
            logoutLayout.setVisibility(View.GONE);
        } else {
            logoutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After the default back handling, starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
     * removes activities above an existing MainActivity in the task, and passes the extra "from"
     * set to "setting". The title bar's back button reaches here through onClick as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("from","setting"));
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Dispatches on the clicked view's id; every row registered with this listener in
        // initViews lands here.
        switch (v.getId()) {
            case R.id.btn_setting_back:
                onBackPressed();
                break;
            case R.id.btn_relat_language:
                intent = new Intent(this, LanguageSettingActivity.class);
                this.startActivity(intent);
                break;
            case R.id.btn_relat_bar:
                // Flips the switch, writes the preference synchronously with commit(), then
                // informs the service once onServiceConnected has set localService.
                if (notificationSwitch.isOpened()) {
                    notificationSwitch.setOpened(false);
                    SharedPrefsProvider.getLocalSettingShared(this).edit().putBoolean("notification", false).commit();
                    if (localService != null) localService.notificationSwitcher(false);
                } else {
                    notificationSwitch.setOpened(true);
                    SharedPrefsProvider.getLocalSettingShared(this).edit().putBoolean("notification", true).commit();
                    if (localService != null) localService.notificationSwitcher(true);
                }
                break;
            case R.id.btn_relat_shortcut_camera:
                Toast.makeText(this, getString(R.string.setting_create_shortcut), Toast.LENGTH_SHORT).show();
                // The toast is shown before either path runs. Below Android M the camera shortcut
                // is removed and then added again; from M on it is added only when isShortCutExist
                // reports it missing, and if that check throws ShortcutException it is added
                // anyway.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    ShortcutHelper.removeCameraShortcut(this);
                    ShortcutHelper.setUpCameraShortCut(this);
                } else {
                    try {
                        if (!ShortcutHelper.isShortCutExist(this, R.string.short_cut_camera)) {
                            ShortcutHelper.setUpCameraShortCut(this);
                        }
                    } catch (ShortcutException e) {
                        ShortcutHelper.setUpCameraShortCut(this);
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.btn_relat_shortcut_gallery:
                Toast.makeText(this, getString(R.string.setting_create_shortcut), Toast.LENGTH_SHORT).show();
                // Same pattern as the camera shortcut, using the gallery helpers and the
                // shortcut_gallery string.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    ShortcutHelper.removeGalleryShortcut(this);
                    ShortcutHelper.setUpGalleryShortcut(this);
                } else {
                    try {
                        if (!ShortcutHelper.isShortCutExist(this, R.string.shortcut_gallery)) {
                            ShortcutHelper.setUpGalleryShortcut(this);
                        }
                    } catch (ShortcutException e) {
                        ShortcutHelper.setUpGalleryShortcut(this);
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.btn_relat_recommend:
                // Wraps the text/plain share intent in a chooser titled "Share", so the user picks
                // the target app each time.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_friend));
                shareIntent.setType("text/plain");
                shareIntent = Intent.createChooser(shareIntent, "Share");
                startActivity(shareIntent);
                break;
            case R.id.btn_relat_score:

                RatingDialog rateTheApp = new RatingDialog(this);
                rateTheApp.show();

                break;
            case R.id.btn_relat_protocol:
                intent = new Intent(this, ProtocolActivity.class);
                this.startActivity(intent);
                break;
            case R.id.btn_relat_policy:
                intent = new Intent(this, PrivacyPolicyActivity.class);
                this.startActivity(intent);
                break;
            // LoginManager.logOut runs at once while the UI update waits: SettingsHandler receives
            // message 1 after 1500 ms and only then hides the row, dismisses loadingDialog and
            // shows the logged-out toast. If the activity is gone by then, the handler's weak
            // reference and isDestroyed check make it do nothing.
            case R.id.btn_loginorlogout:
                loadingDialog.show();
                LoginManager.getInstance().logOut();

                SettingsHandler handler = new SettingsHandler(this);
                handler.sendEmptyMessageDelayed(1, 1500);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        initViews();
        // BIND_AUTO_CREATE starts LocalService if it is not running; the binder arrives
        // asynchronously through serviceConnection, after initViews has already run.
        bindService(new Intent(this, LocalService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        try {
            // unbindService throws IllegalArgumentException when the connection is not registered,
            // for example if the bind failed; the catch keeps that from skipping super.onDestroy.
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the label is read again after returning from another screen
        // such as the language picker.
        try {
            String[] languages = getResources().getStringArray(R.array.language_style_summaries);

            SharedPreferences sharedPreferences = SharedPrefsProvider.getLocalSettingShared(this);
            // Only stored values containing "en" or "zh" change the label, mapped to the first and
            // second entries of language_style_summaries; a missing key or any other value leaves
            // the label as it was. Substring matching means a value such as "en_US" also selects
            // entry 0.
            if (sharedPreferences.contains("lion_language")) {
                String languageValue = sharedPreferences.getString("lion_language",
                        "DEFAULT");
                if (languageValue.contains("en")) {
                    languageText.setText(languages[0]);
                } else if (languageValue.contains("zh")) {
                    languageText.setText(languages[1]);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
