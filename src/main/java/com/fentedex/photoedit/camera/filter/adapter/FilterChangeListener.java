/*
 * Callback that receives a newly chosen filter type and its list position.
 */
package com.fentedex.photoedit.camera.filter.adapter;

public abstract interface FilterChangeListener
{
  public abstract void onFilterChanged(int filterType, int position);
}
