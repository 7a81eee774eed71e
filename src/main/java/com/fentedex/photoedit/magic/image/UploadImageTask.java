/*
 * Runs one photo-style upload off the main thread and reports the outcome on the main thread
 * through an HttpCallback. doInBackground hands the context, fileName and imagePath to
 * MagicImageUtils.uploadImage. onPostExecute then branches on whether that result holds a Bitmap.
 * If it does, the Bitmap is cached in the temp folder and delivered with its storage Uri in a map.
 * If not, the result's code and message go to onFailure.
 */
package com.fentedex.photoedit.magic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.fentedex.photoedit.common.utils.http.ApiResult;
import com.fentedex.photoedit.common.utils.http.HttpCallback;
import com.fentedex.photoedit.util.ImageSaver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadImageTask extends AsyncTask<Void, Integer, ApiResult<Bitmap>> {
    private HttpCallback<Map> callback;
    private Context context;
    private String fileName;
    private String imagePath;

    public UploadImageTask(Context context, String fileName, String imagePath, HttpCallback<Map> callback) {
        this.context = context;
        this.fileName = fileName;
        this.imagePath = imagePath;
        this.callback = callback;
    }

    @Override
    protected ApiResult<Bitmap> doInBackground(Void... voids) {
        // A task cancelled before it starts skips the upload. For a cancelled task, AsyncTask
        // calls onCancelled instead of onPostExecute, so this null never reaches the result
        // handling below.
        if (isCancelled()) {
            return null;
        }
        return MagicImageUtils.uploadImage(context, fileName, imagePath);
    }

    @Override
    protected void onPostExecute(ApiResult<Bitmap> result) {
        super.onPostExecute(result);
        // data is set only when the server answered with bytes other than the codes "10", "11" or
        // "12" and those bytes decoded to a Bitmap.
        if (result.data != null) {
            // save the result into the temp folder
            String cachePath = MagicImageUtils.getTempFolderPath(context) + File.separator + fileName;
            // The cache path is the temp folder plus fileName, the same path
            // MagicImageUtils.isFileExit checks, so a later check for this file name finds the
            // saved result.
            Uri storageUri = ImageSaver.savePicture(context, result.data, cachePath);

            Map data = new HashMap();
            data.put("changed_photo_uri", storageUri);
            data.put("changed_photo", result.data);
            callback.onSuccess(data);
        } else {
            // The code is 10, 11 or 12 from the server, 12 when compression failed, or 999 when
            // there was no response. The message is set only in the 999 case, as "net work error".
            callback.onFailure(result.code, result.message);
        }
    }
}
