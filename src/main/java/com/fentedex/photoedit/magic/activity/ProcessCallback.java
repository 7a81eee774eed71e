/*
 * Receives the outcome of a style request started by MessageHandler and updates MagicActivity's
 * preview, buttons and flags. The loading dialog is closed here only if the 6-second timer has
 * already fired. Otherwise the timer message closes it later, so the dialog stays up at least that
 * long after the tap.
 */
package com.fentedex.photoedit.magic.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.fentedex.photoedit.common.utils.http.HttpCallback;

import java.util.Map;

class ProcessCallback implements HttpCallback<Map> {
    final MessageHandler handler;

    ProcessCallback(MessageHandler messageHandler) {
        this.handler = messageHandler;
    }

    public void onFailure(int status, String msg) {
        handler.activity.hasError = true;
        handler.activity.processing = false;
        handler.activity.errorCode = status;
        // An earlier styled result stays saveable; the save button hides only when nothing has
        // been styled yet.
        if (!handler.activity.resultShown) {
            handler.activity.savebtn.setVisibility(View.GONE);
        }
        if (handler.activity.loadFinished) {
            handler.activity.loadingDialog.dismiss();
            handler.activity.showErrorMessage();
        }
    }

    public void onSuccess(Map map) {
        handler.activity.resultBitmap = (Bitmap) map.get("changed_photo");
        // Both values are kept, and saveAndShare uses the Uri only when the bitmap is null.
        handler.activity.resultUri = (Uri) map.get("changed_photo_uri");
        handler.activity.magicPhoto.setImageBitmap(handler.activity.resultBitmap);
        handler.activity.processing = false;
        handler.activity.savebtn.setVisibility(View.VISIBLE);
        handler.activity.backtitle.setVisibility(View.INVISIBLE);
        handler.activity.cancelbtn.setVisibility(View.VISIBLE);
        handler.activity.resultShown = true;
        if (handler.activity.loadFinished) {
            handler.activity.loadingDialog.dismiss();
        }
    }
}
