/*
 * The reverse of the pager's listener: a tapped tab marks itself by name, then turns the pager to
 * the same index. This relies on the tabs, stickerNames and the pages sharing one order.
 */
package com.fentedex.photoedit.common.views.edit.sticker;

import android.view.View;
import android.widget.AdapterView;

import com.fentedex.photoedit.beauty.sticker.StickerTypeAdapter;

/**
 * A tapped category tab marks itself and turns the pager to that category.
 */
class StickerTypeItemClickListener implements AdapterView.OnItemClickListener {
    final StickerEditFragment owner;

    StickerTypeItemClickListener(StickerEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((StickerTypeAdapter) parent.getAdapter()).checkItem(owner.stickerNames[position]);
        owner.stickerPager.setCurrentItem(position);
    }
}
