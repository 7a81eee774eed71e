package com.fentedex.ucrop.callback;

import android.net.Uri;

/**
 * Result of GestureCropImageView.cropAndSaveImage, on the main thread.
 */
public interface BitmapCropCallback {

    /**
     * resultUri is the written file; offsetX/offsetY the crop's top left corner in the picture.
     */
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY);

    void onCropFailure(Throwable t);
}
