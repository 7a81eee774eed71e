/*
 * Keeps the category tabs in step with swipes. When the pager lands on a page, the tab whose name
 * sits at that index in stickerNames is marked, so the pages and stickerNames must share one
 * order.
 */
package com.fentedex.photoedit.common.views.edit.sticker;

import android.support.v4.view.ViewPager;

import com.fentedex.photoedit.beauty.sticker.StickerTypeAdapter;

/**
 * Marks the tab of the category the pager turned to.
 */
class StickerPageChangeListener implements ViewPager.OnPageChangeListener {
    final StickerEditFragment owner;

    StickerPageChangeListener(StickerEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ((StickerTypeAdapter) owner.stickerTypeGrid.getAdapter()).checkItem(owner.stickerNames[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
