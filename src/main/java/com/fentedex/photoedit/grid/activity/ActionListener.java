/*
 * Interface with one method, onAction, which takes no arguments and returns nothing.
 */
package com.fentedex.photoedit.grid.activity;

public interface ActionListener
{
  void onAction();
}
