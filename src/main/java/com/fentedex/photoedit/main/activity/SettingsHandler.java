package com.fentedex.photoedit.main.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fentedex.photoedit.R;

import java.lang.ref.WeakReference;

/**
 * Completes the delayed logout on the main thread: it hides the logout row, dismisses the loading
 * dialog and shows a toast.
 */
public class SettingsHandler extends Handler {

    private WeakReference<SettingsActivity> activityRef;
    public SettingsHandler(SettingsActivity activity) {
        activityRef = new WeakReference<SettingsActivity>(activity);
    }

    @Override
     public void handleMessage(Message msg){
        super.handleMessage(msg);
        SettingsActivity activity = activityRef.get();
        // Acts only on message 1 and only while the weak reference still returns the activity and
        // it is not destroyed; anything else is ignored.
        if (activity != null && !activity.isDestroyed() && msg.what == 1){
            activity.logoutLayout.setVisibility(View.GONE);
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, activity.getString(R.string.user_loginout),
                    Toast.LENGTH_LONG).show();


        }
    }


}
