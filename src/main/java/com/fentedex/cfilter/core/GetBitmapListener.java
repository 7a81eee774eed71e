package com.fentedex.cfilter.core;

import android.graphics.Bitmap;

/**
 * Receives the full-size result of EditData.commit(), on the thread that called commit().
 */
public interface GetBitmapListener {
    void onGetBitmapFinish(Bitmap bitmap);
}
