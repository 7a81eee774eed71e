/*
 * On an AdMob load failure in the Mine tab, increments the fragment's priorityIndex and loads the
 * entry at the new index.
 */
package com.fentedex.photoedit.main.home;

import com.google.android.gms.ads.AdListener;

class MineAdListener extends AdListener {
    final MineFragment fragment;

    MineAdListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        fragment.priorityIndex += 1;
        fragment.loadAdAt(fragment.priorityIndex);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
