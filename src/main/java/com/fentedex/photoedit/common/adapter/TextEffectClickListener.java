/*
 * Receives the list position of a tapped text effect thumbnail.
 */
package com.fentedex.photoedit.common.adapter;

public interface TextEffectClickListener {
    void onClick(int position);
}
