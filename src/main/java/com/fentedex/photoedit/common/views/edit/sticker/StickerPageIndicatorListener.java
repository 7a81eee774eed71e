package com.fentedex.photoedit.common.views.edit.sticker;

import android.support.v4.view.ViewPager;

/**
 * Scrolls the tab strip so that the tab of the category the pager turned to sits in the middle of
 * the screen.
 */
class StickerPageIndicatorListener implements ViewPager.OnPageChangeListener {
    final StickerEditFragment owner;

    StickerPageIndicatorListener(StickerEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int itemWidth = owner.stickerTypeGrid.getColumnWidth();
        owner.typeScrollView.smoothScrollTo(itemWidth * position + itemWidth / 2 - owner.screenWidth / 2, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
