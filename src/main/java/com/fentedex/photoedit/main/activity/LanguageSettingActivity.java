/*
 * Lists the languages from the language_style_summaries array and marks the one matching the
 * current locale. When a language is picked, it saves the chosen language code, switches the app's
 * resources to that locale and tells the bound LocalService. It then returns to SettingsActivity.
 * The service is bound in onCreate and unbound in onDestroy. localService is filled in only once
 * binding completes.
 */
package com.fentedex.photoedit.main.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.activity.LocaleActivity;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.main.model.adapter.LanguageAdapter;
import com.fentedex.photoedit.main.service.LocalService;
import com.fentedex.photoedit.main.service.LocalServiceBinder;

import java.util.Locale;

public class LanguageSettingActivity extends LocaleActivity {
    LanguageAdapter languageAdapter;
    private LinearLayout languageTitle;
    private ListView languageList;
    LocalServiceBinder localService;

    /**
     * localService is set on connection and left as it is on disconnection.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
        }

        public void onServiceConnected(ComponentName className, IBinder service) {
            localService = (LocalServiceBinder) service;
        }
    };

    /**
     * Maps the current locale to a label from the array. Any language code containing "zh" maps to
     * "中文", and "en" or any other code, for example "fr", maps to "English".
     */
    private int findLanguageIndex(String[] languages) {
        Locale newLang = getResources().getConfiguration().locale;
        String lang = "";
        if (newLang.getLanguage().equals("en")) {
            lang = "English";
        } else if (newLang.getLanguage().contains("zh")) {
            lang = "中文";
        } else {
            lang = "English";
        }
        // last matching entry wins, 0 if none matches
        int index = 0;
        for (int i = 0; i < languages.length; i++) {
            if (lang.equals(languages[i])) index = i;
        }
        return index;
    }

    private void initViews() {
        languageTitle = (LinearLayout) findViewById(R.id.language_title);
        languageTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        languageList = (ListView) findViewById(R.id.language_list);

        String[] languages = getResources().getStringArray(R.array.language_style_summaries);
        int languageIndex = findLanguageIndex(languages);
        // The adapter starts with the index found for the current locale marked as selected.
        languageAdapter = new LanguageAdapter(this, languages, languageIndex);

        languageList.setAdapter(languageAdapter);
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Marks the tapped row as selected and redraws the list before the language switch
                // and navigation.
                languageAdapter.setSelectIndex(position);
                languageAdapter.notifyDataSetChanged();

                applyLanguage(position);
                // Reads the locale back after applyLanguage so the service gets the code just set,
                // e.g. "zh", once the service connection has completed.
                if (localService != null) localService.updateLanguage(getResources().getConfiguration().locale.getLanguage());

                Intent intent = new Intent(LanguageSettingActivity.this, SettingsActivity.class);
                // With CLEAR_TOP and no SINGLE_TOP, an existing SettingsActivity in the task is
                // finished and recreated rather than reused, so it is rebuilt in the new locale.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Removes this screen so that back does not return to the old-locale list.
                finish();

            }
        });

    }

    /**
     * position indexes the same string array the adapter shows. "English" must match exactly,
     * while any label containing "中文" selects Chinese. A label matching neither leaves both the
     * stored language and the locale unchanged.
     */
    private void applyLanguage(int position) {
        String mLanguage = getResources().getStringArray(R.array.language_style_summaries)[position];

        if (mLanguage.equals("English")) {
            Locale aLocale = Locale.ENGLISH;
            this.saveLangusge(aLocale.getLanguage());
            this.switchLanguage(aLocale);
        } else if (mLanguage.contains("中文")) {
            Locale aLocale = Locale.CHINESE;
            this.saveLangusge(aLocale.getLanguage());
            this.switchLanguage(aLocale);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        initViews();
        Intent serviceIntent = new Intent(LanguageSettingActivity.this, LocalService.class);
        // Binding completes asynchronously and BIND_AUTO_CREATE creates the service if needed. A
        // tap before the connection arrives skips the service update.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onDestroy() {
        try {
            // unbindService throws IllegalArgumentException if the connection is not bound, so the
            // error is caught and printed.
            unbindService(serviceConnection);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Stores the language code, for example "en" or "zh", under "lion_language". commit writes the
     * change synchronously before returning. Any exception is caught and printed.
     */
    public void saveLangusge(String languageid) {
        try {
            SharedPreferences settings = SharedPrefsProvider.getLocalSettingShared(LanguageSettingActivity.this);
            Editor editor = settings.edit();
            editor.putString("lion_language", languageid);
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Modifies the Configuration returned by getResources, then pushes it back with the current
     * display metrics. Only these Resources are updated.
     */
    public void switchLanguage(Locale localelanguage) {
        Configuration config = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = localelanguage;
        resources.updateConfiguration(config, dm);
    }

}
