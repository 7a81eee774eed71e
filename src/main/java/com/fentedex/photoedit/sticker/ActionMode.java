package com.fentedex.photoedit.sticker;

/**
 * All possible sticker actions that can be performed
 *
 */
enum ActionMode {
  /**
   * Package-private, so only the sticker package can use these modes.
   */
  NONE, DRAG, ZOOM_WITH_TWO_FINGER, ICON, CLICK
}
