/*
 * Static width and height shared by the whole process; both stay zero until assigned.
 */
package com.fentedex.photoedit.camera.filter.util;

public class ScreenSize
{
  public static int height;
  public static int width;
  
  public ScreenSize() {}
}
