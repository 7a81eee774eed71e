/*
 * Lets UpdateManager obtain the Dialog shown during a download; if it returns null, update()
 * starts no download.
 */
package com.fentedex.photoedit.common.update;

import android.app.Dialog;

public interface DialogProvider {
    public Dialog getDialog();
}
