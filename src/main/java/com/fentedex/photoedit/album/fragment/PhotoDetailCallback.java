/*
 * Lets a fragment ask its host to open one photo from a list at an index.
 */
package com.fentedex.photoedit.album.fragment;

import com.fentedex.photoedit.main.model.PhotoInfo;

import java.util.List;

public interface PhotoDetailCallback {
    void showPhotoDetail(List<PhotoInfo> photoList, int pos, PhotoInfo photoInfo);
}
