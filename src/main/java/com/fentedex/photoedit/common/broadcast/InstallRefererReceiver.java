/*
 * Handles Play Store install-referrer broadcasts. The referrer is URL-decoded and split into
 * key=value pairs: the "channel" value is saved to local stat preferences along with the full
 * referrer and passed to AdPriorityManager, and "sub_ch" is saved on its own. The intent is then
 * forwarded to the conversion-tracking InstallReceiver, and the app helper sends channel data. Any
 * exception is printed and ignored.
 */
package com.fentedex.photoedit.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.ads.conversiontracking.InstallReceiver;
import com.fentedex.ads.AdPriorityManager;
import com.fentedex.photoedit.MagicPhotoApplication;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;

import java.net.URLDecoder;

public class InstallRefererReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Work happens only for the referrer action when a referrer extra is present; anything
			// else is ignored.
			if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")&& intent.hasExtra("referrer")) {
				String referrer = URLDecoder.decode(intent.getStringExtra("referrer"), "UTF-8");
				// Decoding happens before splitting, so "channel%3Dabc%26sub_ch%3Dx" becomes the
				// pairs "channel=abc" and "sub_ch=x".
				String[] pairs=referrer.split("&");
				SharedPreferences sp=SharedPrefsProvider.getLocalStatShared(context);
				for(String s:pairs){
					String[] keyValue=s.split("=");
					// Skips pieces without a value: "foo=" splits to ["foo"]. In "a=b=c" only "b"
					// is used.
					if(keyValue.length<2){
						continue;
					}
					if(keyValue[0].equals("utm_source")){
						String utmSource=keyValue[1];
					}else if(keyValue[0].equals("channel")){
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("channel", keyValue[1]);
						editor.putString("referrer", referrer);
						editor.commit();
						// The channel is both persisted and handed to the ad priority manager
						// singleton.
						AdPriorityManager
								.getInstance(context
										.getApplicationContext())
								.setChannel(keyValue[1]);
					}else if(keyValue[0].equals("sub_ch")){
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("sub_ch", keyValue[1]);
						editor.commit();
					}
				}
				// Forwarding and sendnChData run once, after all pairs have been processed.
				InstallReceiver receiver = new InstallReceiver();
				receiver.onReceive(context, intent);
				MagicPhotoApplication.getInstance().appHelper.sendnChData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
