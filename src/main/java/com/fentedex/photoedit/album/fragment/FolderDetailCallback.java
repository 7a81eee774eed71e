/*
 * Implemented by the host activity to receive the folder tapped in the gallery grid.
 */
package com.fentedex.photoedit.album.fragment;

import com.fentedex.photoedit.main.model.PhotoFolderInfo;

public interface FolderDetailCallback{
    void showFolderDetail(PhotoFolderInfo folder);
}
