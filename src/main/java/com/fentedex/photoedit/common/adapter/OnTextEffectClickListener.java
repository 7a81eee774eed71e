/*
 * Callback for a tapped text effect, giving its index within the page and its name.
 */
package com.fentedex.photoedit.common.adapter;

public interface OnTextEffectClickListener {

    void onClick(int index, String effectName);

}
