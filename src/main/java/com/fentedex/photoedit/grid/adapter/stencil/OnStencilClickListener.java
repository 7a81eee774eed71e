package com.fentedex.photoedit.grid.adapter.stencil;

import android.view.View;

/**
 * Receives the tapped stencil's GridStencilView.
 */
public interface OnStencilClickListener {
    void onClick(View view);
}
