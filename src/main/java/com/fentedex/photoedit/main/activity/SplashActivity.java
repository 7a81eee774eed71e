package com.fentedex.photoedit.main.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fentedex.photoedit.common.activity.LocaleActivity;

/**
 * Launcher entry, also opened by the ongoing notification with "from" = "toolbar". It hands the
 * "from" extra on to MainActivity and closes.
 */
public class SplashActivity extends LocaleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().hasExtra("from")) {
            intent.putExtra("from", getIntent().getStringExtra("from"));
        }
        startActivity(intent);
        finish();
    }
}
