/*
 * Opens PhotoDetailsActivity for a tapped item in the Mine tab, passing magicPhotos and a position
 * that skips over the inserted ad.
 */
package com.fentedex.photoedit.main.home;

import android.content.Intent;

import com.fentedex.photoedit.common.adapter.ItemClickListener;
import com.fentedex.photoedit.main.activity.PhotoDetailsActivity;

import java.io.Serializable;

class MineItemClickListener implements ItemClickListener {
    final MineFragment fragment;

    MineItemClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int position) {
        Intent i = new Intent(fragment.getActivity(), PhotoDetailsActivity.class);
        i.putExtra("DetailsPhotoList", (Serializable) fragment.magicPhotos);
        // adPosition -1 means no ad. Past the ad the index drops by one: with the ad at 3, tapping
        // 5 sends 4 and tapping 2 sends 2.
        if (fragment.adPosition != -1) {
            if (position > fragment.adPosition) {
                i.putExtra("DetailsPosition", position - 1);
            } else {
                i.putExtra("DetailsPosition", position);
            }
        } else {
            i.putExtra("DetailsPosition", position);
        }

        fragment.startActivity(i);
    }
}
