/*
 * Receives a tapped photo's index in the item list, with the header not counted.
 */
package com.fentedex.photoedit.common.adapter;

public interface ItemClickListener {
    void onClick(int position);
}
