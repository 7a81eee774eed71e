/*
 * Callback fired by FilterAdapter after a tap changes the chosen filter, with its type and list
 * position.
 */
package com.fentedex.photoedit.common.adapter;

public interface FilterChangeListener {
    void onFilterChanged(int filterType,int pos);
}
