/*
 * Gives every grid cell the fragment's padding on all four sides, read at each layout so the value
 * set in onViewCreated applies; drawing is left to the default.
 */
package com.fentedex.photoedit.album.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class FolderItemDecoration extends RecyclerView.ItemDecoration {
    final FolderDetailFragment fragment;

    FolderItemDecoration(FolderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(fragment.padding, fragment.padding, fragment.padding, fragment.padding);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
