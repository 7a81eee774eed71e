/*
 * Serializable record of a photo folder: its id, name, path, cover photo, photos and selection
 * flag. An entry can also carry a native ad object from one of three ad types.
 */
package com.fentedex.photoedit.main.model;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class PhotoFolderInfo implements Serializable {
    public String folderId;
    public String folderName;
    public String folderPath;
    public PhotoInfo coverPhoto;
    public List<PhotoInfo> photoList;
    public boolean selected = false;
    public NativeAd fbAd;
    public NativeAppInstallAd adMobInstallAd;
    public NativeContentAd adMobContentAd;

    @Override
    public String toString() {
        // The selection flag and the ad fields are left out of this text.
        return "PhotoFolderInfo{"
                + "folderId='" + folderId + '\''
                + ", folderName='" + folderName + '\''
                + ", folderPath='" + folderPath + '\''
                + ", coverPhoto=" + coverPhoto
                + ", photoList=" + photoList
                + '}';
    }
}
