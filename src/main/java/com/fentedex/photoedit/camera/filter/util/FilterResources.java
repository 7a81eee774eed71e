/*
 * Translates an integer filter type into three Android resource ids: a colour, a name string and a
 * thumbnail drawable. Each method is a static lookup built on one switch that starts from a
 * fallback id, and any type without a case keeps that fallback, so every int input returns a valid
 * id rather than throwing. The three tables do not cover the same types. Names and thumbnails have
 * a case for every type from 1 to 42, while colours have no case for 21 or 22. Passing one type to
 * all three methods gives a matching set of colour, name and thumbnail.
 */
package com.fentedex.photoedit.camera.filter.util;

import com.fentedex.photoedit.R;

public class FilterResources
{
  /**
   * Returns a colour resource id, grouping several types under one shade. For example, type 3
   * falls through cases 2 to 5 and returns filter_color_brown_light, and type 30 lands in the
   * block for 23 to 42 and returns filter_color_brown_dark.
   */
  public static int FilterType2Color(int filterType)
  {
    // Fallback kept for type 0, negative values, 21, 22 and anything above 42, since none of them
    // has a case.
    int colorRes = R.color.filter_color_grey_light;
    switch (filterType)
    {
    case 1: 
      colorRes = R.color.filter_color_blue;
      break;
    case 2: 
    case 3: 
    case 4: 
    case 5: 
      colorRes = R.color.filter_color_brown_light;
      break;
    case 6: 
    case 7: 
    case 8: 
      colorRes = R.color.filter_color_red;
      break;
    case 9: 
      colorRes = R.color.filter_color_red_dark;
      break;
    case 10: 
    case 11: 
    case 12: 
      colorRes = R.color.filter_color_pink;
      break;
    case 13: 
    case 14: 
      colorRes = R.color.filter_color_green_dark;
      break;
    case 15: 
    case 16: 
    case 17: 
      colorRes = R.color.filter_color_brown;
      break;
    case 18: 
      colorRes = R.color.filter_color_blue_dark;
      break;
    case 19: 
    case 20: 
      colorRes = R.color.filter_color_blue_dark_dark;
      break;
    // All twenty types from 23 through 42 share one colour, so changing it changes every one of
    // them at once.
    case 23: 
    case 24: 
    case 25: 
    case 26: 
    case 27: 
    case 28: 
    case 29: 
    case 30: 
    case 31: 
    case 32: 
    case 33: 
    case 34: 
    case 35: 
    case 36: 
    case 37: 
    case 38: 
    case 39: 
    case 40: 
    case 41: 
    case 42: 
      colorRes = R.color.filter_color_brown_dark;
      break;
    default: 
      break;
    }
    return colorRes;
  }
  
  /**
   * Returns a string resource id with a distinct name for each type from 1 to 42. Unlike the
   * colour table, types 21 and 22 have their own entries here.
   */
  public static int FilterType2Name(int filterType)
  {
    // Any type without a case, such as 0 or 43, returns filter_none.
    int nameRes = R.string.filter_none;
    switch (filterType)
    {
    case 1: 
      nameRes = R.string.filter_fairytale;
      break;
    case 2: 
      nameRes = R.string.filter_sunrise;
      break;
    case 3: 
      nameRes = R.string.filter_sunset;
      break;
    case 4: 
      nameRes = R.string.filter_whitecat;
      break;
    case 5: 
      nameRes = R.string.filter_blackcat;
      break;
    case 6: 
      nameRes = R.string.filter_beauty;
      break;
    case 7: 
      nameRes = R.string.filter_skinwhiten;
      break;
    case 8: 
      nameRes = R.string.filter_healthy;
      break;
    case 9: 
      nameRes = R.string.filter_sweets;
      break;
    case 10: 
      nameRes = R.string.filter_romance;
      break;
    case 11: 
      nameRes = R.string.filter_sakura;
      break;
    case 12: 
      nameRes = R.string.filter_warm;
      break;
    case 13: 
      nameRes = R.string.filter_antique;
      break;
    case 14: 
      nameRes = R.string.filter_nostalgia;
      break;
    case 15: 
      nameRes = R.string.filter_calm;
      break;
    case 16: 
      nameRes = R.string.filter_latte;
      break;
    case 17: 
      nameRes = R.string.filter_tender;
      break;
    case 18: 
      nameRes = R.string.filter_cool;
      break;
    case 19: 
      nameRes = R.string.filter_emerald;
      break;
    case 20: 
      nameRes = R.string.filter_evergreen;
      break;
    case 21: 
      nameRes = R.string.filter_crayon;
      break;
    case 22: 
      nameRes = R.string.filter_sketch;
      break;
    case 23: 
      nameRes = R.string.filter_amaro;
      break;
    case 24: 
      nameRes = R.string.filter_brannan;
      break;
    case 25: 
      nameRes = R.string.filter_brooklyn;
      break;
    case 26: 
      nameRes = R.string.filter_Earlybird;
      break;
    case 27: 
      nameRes = R.string.filter_freud;
      break;
    case 28: 
      nameRes = R.string.filter_hefe;
      break;
    case 29: 
      nameRes = R.string.filter_hudson;
      break;
    case 30: 
      nameRes = R.string.filter_inkwell;
      break;
    case 31: 
      nameRes = R.string.filter_kevin;
      break;
    case 32: 
      nameRes = R.string.filter_lomo;
      break;
    case 33: 
      nameRes = R.string.filter_n1977;
      break;
    case 34: 
      nameRes = R.string.filter_nashville;
      break;
    case 35: 
      nameRes = R.string.filter_pixar;
      break;
    case 36: 
      nameRes = R.string.filter_rise;
      break;
    case 37: 
      nameRes = R.string.filter_sierra;
      break;
    case 38: 
      nameRes = R.string.filter_sutro;
      break;
    case 39: 
      nameRes = R.string.filter_toastero;
      break;
    case 40: 
      nameRes = R.string.filter_valencia;
      break;
    case 41: 
      nameRes = R.string.filter_walden;
      break;
    case 42: 
      nameRes = R.string.filter_xproii;
      break;
    default: 
      break;
    }
    return nameRes;
  }
  
  /**
   * Returns a drawable id for the filter's preview. Every type from 1 to 42 has a case, but types
   * 6 and 7 fall through to the same filter_thumb_beauty image even though their names differ.
   */
  public static int FilterType2Thumb(int filterType)
  {
    // Default for type 0 and for any type outside 1 to 42, so an unknown type shows
    // filter_thumb_original instead of failing.
    int thumbRes = R.drawable.filter_thumb_original;
    switch (filterType)
    {
    case 1: 
      thumbRes = R.drawable.filter_thumb_fairytale;
      break;
    case 2: 
      thumbRes = R.drawable.filter_thumb_sunrise;
      break;
    case 3: 
      thumbRes = R.drawable.filter_thumb_sunset;
      break;
    case 4: 
      thumbRes = R.drawable.filter_thumb_whitecat;
      break;
    case 5: 
      thumbRes = R.drawable.filter_thumb_blackcat;
      break;
    case 6: 
    case 7: 
      thumbRes = R.drawable.filter_thumb_beauty;
      break;
    case 8: 
      thumbRes = R.drawable.filter_thumb_healthy;
      break;
    case 9: 
      thumbRes = R.drawable.filter_thumb_sweets;
      break;
    case 10: 
      thumbRes = R.drawable.filter_thumb_romance;
      break;
    case 11: 
      thumbRes = R.drawable.filter_thumb_sakura;
      break;
    case 12: 
      thumbRes = R.drawable.filter_thumb_warm;
      break;
    case 13: 
      thumbRes = R.drawable.filter_thumb_antique;
      break;
    case 14: 
      thumbRes = R.drawable.filter_thumb_nostalgia;
      break;
    case 15: 
      thumbRes = R.drawable.filter_thumb_calm;
      break;
    case 16: 
      thumbRes = R.drawable.filter_thumb_latte;
      break;
    case 17: 
      thumbRes = R.drawable.filter_thumb_tender;
      break;
    case 18: 
      thumbRes = R.drawable.filter_thumb_cool;
      break;
    case 19: 
      thumbRes = R.drawable.filter_thumb_emerald;
      break;
    case 20: 
      thumbRes = R.drawable.filter_thumb_evergreen;
      break;
    case 21: 
      thumbRes = R.drawable.filter_thumb_crayon;
      break;
    case 22: 
      thumbRes = R.drawable.filter_thumb_sketch;
      break;
    case 23: 
      thumbRes = R.drawable.filter_thumb_amoro;
      break;
    case 24: 
      thumbRes = R.drawable.filter_thumb_brannan;
      break;
    case 25: 
      thumbRes = R.drawable.filter_thumb_brooklyn;
      break;
    case 26: 
      thumbRes = R.drawable.filter_thumb_earlybird;
      break;
    case 27: 
      thumbRes = R.drawable.filter_thumb_freud;
      break;
    case 28: 
      thumbRes = R.drawable.filter_thumb_hefe;
      break;
    case 29: 
      thumbRes = R.drawable.filter_thumb_hudson;
      break;
    case 30: 
      thumbRes = R.drawable.filter_thumb_inkwell;
      break;
    case 31: 
      thumbRes = R.drawable.filter_thumb_kevin;
      break;
    case 32: 
      thumbRes = R.drawable.filter_thumb_lomo;
      break;
    case 33: 
      thumbRes = R.drawable.filter_thumb_1977;
      break;
    case 34: 
      thumbRes = R.drawable.filter_thumb_nashville;
      break;
    case 35: 
      thumbRes = R.drawable.filter_thumb_piaxr;
      break;
    case 36: 
      thumbRes = R.drawable.filter_thumb_rise;
      break;
    case 37: 
      thumbRes = R.drawable.filter_thumb_sierra;
      break;
    case 38: 
      thumbRes = R.drawable.filter_thumb_sutro;
      break;
    case 39: 
      thumbRes = R.drawable.filter_thumb_toastero;
      break;
    case 40: 
      thumbRes = R.drawable.filter_thumb_valencia;
      break;
    case 41: 
      thumbRes = R.drawable.filter_thumb_walden;
      break;
    case 42: 
      thumbRes = R.drawable.filter_thumb_xpro;
      break;
    default: 
      break;
    }
    return thumbRes;
  }
}
