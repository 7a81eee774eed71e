/*
 * Callback an edit panel invokes when it should be closed.
 */
package com.fentedex.photoedit.common.views.edit;

public interface OnHideListener {
    public void onHide();

}
