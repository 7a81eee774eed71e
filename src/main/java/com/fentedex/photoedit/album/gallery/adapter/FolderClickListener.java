/*
 * Callback for a folder being chosen, given that folder's PhotoFolderInfo.
 */
package com.fentedex.photoedit.album.gallery.adapter;

import com.fentedex.photoedit.main.model.PhotoFolderInfo;

public interface FolderClickListener {
    void onFolderClick(PhotoFolderInfo folder);
}
