/*
 * Gives each vault grid cell the same inset on all four sides. The inset is the fragment's
 * spacing.
 */
package com.fentedex.photoedit.album.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class VaultSpacingDecoration extends RecyclerView.ItemDecoration {

      final VaultImageFragment fragment;

      VaultSpacingDecoration(VaultImageFragment fragment) {
          super();
          this.fragment = fragment;
      }
      
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
          // Neighbouring cells each add their own inset, so the gap between two cells is twice
          // spacing. That is why the width formula subtracts eight spacings.
          outRect.set(this.fragment.spacing, this.fragment.spacing, this.fragment.spacing, this.fragment.spacing);
      }
      
      @Override
      public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
          super.onDraw(c, parent, state);
      }
  }
