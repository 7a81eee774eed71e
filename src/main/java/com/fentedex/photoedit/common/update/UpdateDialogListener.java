/*
 * Callback the update dialog calls when its update button is tapped, just before it dismisses.
 */
package com.fentedex.photoedit.common.update;

public interface UpdateDialogListener {
	void goDown();
}
