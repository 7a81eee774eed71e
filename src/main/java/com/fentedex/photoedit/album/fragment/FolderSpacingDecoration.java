/*
 * Gives every folder cell the same inset on all four sides. The inset is the fragment's padding.
 */
package com.fentedex.photoedit.album.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class FolderSpacingDecoration extends RecyclerView.ItemDecoration {
      final GalleryFolderFragment fragment;
      
      FolderSpacingDecoration(GalleryFolderFragment fragment) {
          super();
          this.fragment = fragment;
      }
      
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
          // padding is assigned in onViewCreated before this decoration is added, so the first
          // layout already sees the 1dp value in pixels.
          outRect.set(this.fragment.padding, this.fragment.padding, this.fragment.padding, this.fragment.padding);
      }
      
      @Override
      public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
          super.onDraw(c, parent, state);
      }
  }
