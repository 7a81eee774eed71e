/*
 * Receives the saved doodle's Uri; SaveDoodleTask passes null after running out of memory.
 */
package com.fentedex.photoedit.common.views.edit.doodle;

import android.net.Uri;

public interface OnBitmapDoodleListener {
	void onBitmapDoodle(Uri bitmapUri);
}
