package com.fentedex.photoedit.widget;

import android.widget.SeekBar;

/**
 * Listener of a BubbleSeekBar with the SeekBar's calls; onProgressChanged also comes for
 * setProgress from code.
 */
public interface OnBubbleSeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
}
