/*
 * Runs three queued steps for MagicActivity on its thread: the timer that ends the loading
 * dialog's minimum display, showing an already cached styled photo, and starting the style
 * request. StyleItemClickListener sends 1000 and 1002 with a delay and 1001 at once. The Integer
 * in obj is the request counter for 1000 and the style position for the other two.
 */
package com.fentedex.photoedit.magic.activity;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.magic.MagicStyleInfo;
import com.fentedex.photoedit.magic.image.MagicImageUtils;

import java.io.File;

class MessageHandler extends Handler {
    final MagicActivity activity;

    MessageHandler(MagicActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            // Minimum display time of the loading dialog has elapsed
            case 1000:
                // A timer from an earlier request carries an older counter and is ignored; for
                // example, after requests 1 and 2, only the message carrying 2 sets loadFinished.
                if (((Integer) message.obj).intValue() == activity.requestCounter) {
                    activity.loadFinished = true;
                    // If the request is still running, the dialog stays up and ProcessCallback
                    // closes it when the outcome arrives.
                    if (!activity.processing) {
                        activity.loadingDialog.dismiss();
                        if (activity.hasError) {
                            activity.showErrorMessage();
                        }
                    }
                }
                break;
            // Styled photo is already cached on disk
            case 1001:
                int position = ((Integer) message.obj).intValue();
                MagicStyleInfo item = activity.styleItems.get(position);
                StringBuffer stringBuffer = new StringBuffer(item.styleName);
                stringBuffer.append("_").append(activity.photoMd5).append(activity.fileSuffix);
                // Uses the same style_md5.jpg name that StyleItemClickListener checked, so this
                // reads the file found there.
                String cachePath = MagicImageUtils.getTempFolderPath(activity) + File.separator + stringBuffer.toString();
                Uri imageUri = new Uri.Builder().scheme(ContentResolver.SCHEME_FILE).path(cachePath).build();
                activity.resultBitmap = MediaStoreHelper.getLocalBitmap(activity, imageUri);
                activity.magicPhoto.setImageBitmap(activity.resultBitmap);
                // No dialog was opened for a cached result, so only the flags and buttons change.
                activity.processing = false;
                activity.backtitle.setVisibility(View.INVISIBLE);
                activity.cancelbtn.setVisibility(View.VISIBLE);
                activity.savebtn.setVisibility(View.VISIBLE);
                activity.resultShown = true;
                break;
            // Request the styled photo
            case 1002:
                int currentPosition = ((Integer) message.obj).intValue();
                MagicStyleInfo styleItem = activity.styleItems.get(currentPosition);

                StringBuffer filename = new StringBuffer(styleItem.styleName);
                filename.append("_").append(activity.photoMd5).append(activity.fileSuffix);

                // The result or failure comes back through ProcessCallback.
                activity.magicTask.getMagicPhoto(filename.toString(), activity.photoPath, styleItem, new ProcessCallback(this));
                break;
        }
    }
}
