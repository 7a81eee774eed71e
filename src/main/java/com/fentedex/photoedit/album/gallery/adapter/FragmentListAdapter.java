/*
 * Serves a list of Fragments to a ViewPager, with page N being the list's Nth fragment.
 */
package com.fentedex.photoedit.album.gallery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    /**
     * The list is kept by reference, so changes made to it show after notifyDataSetChanged.
     */
    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    // POSITION_NONE: every page is recreated on notifyDataSetChanged
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public int getCount() {
        return this.fragments.size();
    }

    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }
}
