package com.fentedex.photoedit.main.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fentedex.photoedit.main.service.LocalServiceBinder;

/**
 * Stores the bound service's binder for SettingsActivity. The cast requires LocalService to return
 * a LocalServiceBinder. A disconnect leaves the last binder in place.
 */
class SettingsActivity$1 implements ServiceConnection {

	SettingsActivity$1(SettingsActivity settingactivity) {
		activity = settingactivity;
	}

	public void onServiceConnected(ComponentName componentname,
			IBinder ibinder) {
		activity.localService = (LocalServiceBinder) ibinder;
	}

	public void onServiceDisconnected(ComponentName componentname) {
	}

	final SettingsActivity activity;
}
