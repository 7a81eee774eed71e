/*
 * Starts a style request when the user taps a style; if one is already running, it shows a wait
 * message instead. A result already cached for this photo and style is shown through message 1001,
 * with no dialog. Otherwise it opens the loading dialog with any stored ad, posts the 6-second
 * timer (1000) and posts the upload (1002) 1.5 seconds later.
 */
package com.fentedex.photoedit.magic.activity;

import android.os.Message;
import android.view.View;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.magic.MagicStyleInfo;
import com.fentedex.photoedit.magic.image.MagicImageUtils;
import com.fentedex.photoedit.magic.style2.StyleClickListener;

class StyleItemClickListener implements StyleClickListener {
    final MagicActivity activity;

    StyleItemClickListener(MagicActivity activity) {
        this.activity = activity;
    }

    public void onItemClicked(View view, int position) {
        if (!activity.processing) {
            activity.processing = true;
            activity.hasError = false;
            activity.errorCode = -1;
            MagicStyleInfo item = activity.styleItems.get(position);
            StringBuffer stringBuffer = new StringBuffer(item.styleName);
            stringBuffer.append("_").append(activity.photoMd5).append(activity.fileSuffix);

            // The cached name is the style name, an underscore, the photo MD5 and .jpg; for
            // example, oil with MD5 ab12 gives oil_ab12.jpg.
            if (MagicImageUtils.isFileExit(activity, stringBuffer.toString())) {
                Message message = new Message();
                message.what = 1001;
                message.obj = position;
                activity.messageHandler.sendMessage(message);
                return;
            }
            activity.loadingDialog.setLoadingText(activity.getString(R.string.loading_title));
            activity.loadingDialog.show();
            activity.loadFinished = false;
            // A loaded Facebook ad wins over AdMob, and among AdMob formats the app-install ad
            // wins over the content ad.
            if (activity.fbAdLoaded) {
                activity.loadingDialog.displayFBAd(activity.fbAd);
            } else if (activity.admobAdLoaded) {
                if (activity.admobAppInstallAd != null) {
                    activity.loadingDialog.displayAdmobAppInstallAd(activity.admobAppInstallAd);
                } else if (activity.admobContentAd != null) {
                    activity.loadingDialog.displayAdmobContentAd(activity.admobContentAd);
                }
            }
            // Checked before the increment, so ads reset at counter 0, 3, 6, which are the 1st,
            // 4th and 7th requests.
            if (activity.requestCounter % 3 == 0) {
                activity.resetAds();
            }
            activity.requestCounter = activity.requestCounter + 1;
            Message message = new Message();
            message.what = 1000;
            // The new counter value lets MessageHandler ignore timers from earlier requests.
            message.obj = activity.requestCounter;
            activity.messageHandler.sendMessageDelayed(message, 6000);
            message = new Message();
            message.what = 1002;
            message.obj = position;
            activity.messageHandler.sendMessageDelayed(message, 1500);
            return;
        }
        activity.showToast(activity.getString(R.string.magic_waiting));
    }
}
