/*
 * Serves a fixed list of fragments to a ViewPager. The page count is the list's size, and each
 * position returns the fragment at that index, so the list's order sets the page order.
 */
package com.fentedex.photoedit.grid.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class GridPagerAdapter extends FragmentPagerAdapter
{
  final GridActivity activity;
  ArrayList<Fragment> fragments;

  public GridPagerAdapter(GridActivity activity, FragmentManager fragmentManager, ArrayList<Fragment> fragments)
  {
    super(fragmentManager);
    this.activity = activity;
    this.fragments = fragments;
  }

  @Override
  public int getCount()
  {
    return this.fragments.size();
  }

  @Override
  public Fragment getItem(int position)
  {
    return this.fragments.get(position);
  }
}
