package com.fentedex.photoedit.common.views.edit.mosaic;

import android.net.Uri;

public interface MosaicCallback {
    /**
     * Receives the saved file's Uri, or null when the result could not be saved.
     */
    void onBitmapMosaiced(Uri bitmapUri);
}
