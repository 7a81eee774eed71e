package com.fentedex.photoedit.camera.filter.util;

/**
 * Bounds shared through static fields. Nothing here sets them, so both start at 0.
 */
public class FilterRange
{
  public static int max;
  public static int min;
  
  public FilterRange() {}
}
