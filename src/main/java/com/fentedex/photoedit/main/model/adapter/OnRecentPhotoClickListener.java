package com.fentedex.photoedit.main.model.adapter;

import com.fentedex.photoedit.main.model.PhotoInfo;

public interface OnRecentPhotoClickListener {

    /**
     * photo is the recent photo whose thumbnail was tapped.
     */
    void onClickItem(PhotoInfo photo);

    /**
     * Called by the "more" cell at the end of the strip; currentPosition is that cell's position.
     */
    void onMoreItemsClick(int currentPosition);
}
