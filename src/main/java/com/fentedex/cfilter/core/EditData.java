package com.fentedex.cfilter.core;

import android.graphics.Bitmap;
import android.net.Uri;

import com.fentedex.cfilter.core.filters.image.ImageFilter;

/**
 * The picture being edited: the origin bitmap with the file it was last saved to, and a filter
 * shown over it until commit() makes it part of the origin or restore() drops it. Each operation
 * computes its bitmap with android.graphics.
 */
public interface EditData extends FilterRenderer {

    /** The origin bitmap, without the filter that is only shown. */
    Bitmap getBitmap();

    /** Makes bitmap the origin and shows it without a filter. */
    void setImageBitmap(Bitmap bitmap);

    Uri getmOriginBitmapUri();

    /** Makes uri the origin's file and loads the origin bitmap from it. */
    void setmOriginBitmapUri(Uri uri);

    int getmImageWidth();

    int getmImageHeight();

    /** Shows the origin through filter; null shows it as it is. */
    void setFilter(ImageFilter filter);

    /** Turns the origin a quarter clockwise. */
    void CWRotate90();

    /** Turns the origin a quarter counter-clockwise. */
    void antiRotate90();

    void horizontalFlip();

    /** Mirrors the origin left to right; refresh false leaves the display for refreshDisplay(). */
    void horizontalFlip(boolean refresh);

    void verticalFlip();

    /**
     * Turns the origin by angle degrees, counter-clockwise for a positive angle; refresh false
     * leaves the display for refreshDisplay().
     */
    void rotateByAngel(float angle, boolean refresh);

    /** Shows the origin through the current filter again. */
    void refreshDisplay();

    /**
     * The origin with a perspective correction, cropped to the rectangle that the corrected
     * picture fills. verticalOffset > 0 narrows the top edge and < 0 the bottom edge;
     * horizontalOffset > 0 narrows the left edge and < 0 the right edge; 50 narrows an edge by 30
     * %. apply true makes the result the origin.
     */
    Bitmap cropAfterLadderChange(int verticalOffset, int horizontalOffset, boolean apply);

    void setGetBitmapListener(GetBitmapListener listener);

    /**
     * Computes the origin through the filter at full size, makes it the origin, drops the filter
     * and hands the result to the GetBitmapListener.
     */
    void commit();

    /** Drops the filter: the origin is shown as it is. */
    void restore();
}
