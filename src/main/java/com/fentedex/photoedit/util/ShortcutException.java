/*
 * Checked exception that ShortcutHelper.isShortCutExist throws when the shortcut lookup fails.
 */
package com.fentedex.photoedit.util;

public class ShortcutException extends Exception
{
  ShortcutException(String message)
  {
    super(message);
  }
}
