package com.fentedex.photoedit.gif.core;

import android.net.Uri;

/**
 * Reports of VideoFrameParser.saveGIF, on the main thread.
 */
public interface GifGenerateListener {
    /**
     * percent is the percentage of frames written.
     */
    void onProgressUpdate(int percent);

    /**
     * uri is the file Uri of the written GIF.
     */
    void generated(Uri uri);

    void failed(Uri uri);
}
