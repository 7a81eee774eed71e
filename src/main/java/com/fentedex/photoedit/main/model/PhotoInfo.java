/*
 * Metadata for one photo, such as its path, MIME type, size, dimensions, orientation and date.
 * Identity depends only on the path, and equals and hashCode agree on that. Two entries for the
 * same path count as one in lists and hash sets, whatever their other fields hold. The ad fields
 * let an entry carry a native ad.
 */
package com.fentedex.photoedit.main.model;

import android.text.TextUtils;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PhotoInfo implements Serializable {
    public int photoId;
    public String photoPath;
    public String date;
    public String imageType; // MIME type, e.g. image/gif
    public int width;
    public int height;
    public int size;
    public int orientation; //方向
    public String title;
    public long time;
    public boolean flagged;
    public boolean selected = false;
    public NativeAppInstallAd adMobInstallAd;
    public NativeContentAd adMobContentAd;
    public NativeAd fbAd;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PhotoInfo)) {
            return false;
        }
        PhotoInfo other = (PhotoInfo) o;
        // TextUtils.equals treats two null paths as equal, so two path-less entries match each
        // other.
        return TextUtils.equals(other.photoPath, this.photoPath);
    }

    /**
     * Follows equals: the path alone.
     */
    @Override
    public int hashCode() {
        // A null path hashes to 0, matching equals, which treats null paths as equal.
        return photoPath == null ? 0 : photoPath.hashCode();
    }

    public boolean isGif() {
        // Exact, case-sensitive match on the MIME type, so "image/GIF" or a null type gives false.
        return "image/gif".equals(imageType);
    }

    @Override
    public String toString() {
        // Leaves out the flagged and selected flags and the ad fields.
        return "PhotoInfo{"
                + "photoId=" + photoId
                + ", photoPath='" + photoPath + '\''
                + ", date='" + date + '\''
                + ", imageType='" + imageType + '\''
                + ", width=" + width
                + ", height=" + height
                + ", size=" + size
                + ", orientation=" + orientation
                + ", title='" + title + '\''
                + ", time=" + time
                + '}';
    }
}
