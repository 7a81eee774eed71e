/*
 * Maps an integer filter type, 1 to 42, to three resource IDs: a display-name string, a thumbnail
 * drawable and a category colour. The three methods are separate lookup tables keyed by the same
 * number, so a filter's entries must be kept in step by hand across all of them. Each method
 * starts from a fallback ID, overwrites it inside a switch and returns it. Any type with no case,
 * including 0, negatives and numbers above 42, gets the fallback.
 */
package com.fentedex.photoedit.common.utils;

import com.fentedex.photoedit.R;

public class FilterUtils {

    /**
     * Returns a string resource ID, not text, so callers resolve it through Resources. Example: 12
     * gives R.string.filter_warm, while 0 or 43 gives R.string.filter_none.
     */
    public static int FilterType2Name(int filter_type) {

        // Fallback for any type without a case below, so an unknown filter is labelled with the
        // none string instead of failing.
        int filterNameResourceId = R.string.filter_none;

        // Every case ends in break. Dropping one would fall through and overwrite the ID with the
        // next case's value, so type 1 would come back as filter_sunrise.
        switch (filter_type) {
            case 1:
                filterNameResourceId = R.string.filter_fairytale;
                break;
            case 2:
                filterNameResourceId = R.string.filter_sunrise;
                break;
            case 3:
                filterNameResourceId = R.string.filter_sunset;
                break;
            case 4:
                filterNameResourceId = R.string.filter_whitecat;
                break;
            case 5:
                filterNameResourceId = R.string.filter_blackcat;
                break;
            case 6:
                filterNameResourceId = R.string.filter_beauty;
                break;
            // Type 7 has its own name here but shares the beauty thumbnail in FilterType2Thumb, so
            // the name and the image differ for it.
            case 7:
                filterNameResourceId = R.string.filter_skinwhiten;
                break;
            case 8:
                filterNameResourceId = R.string.filter_healthy;
                break;
            case 9:
                filterNameResourceId = R.string.filter_sweets;
                break;
            case 10:
                filterNameResourceId = R.string.filter_romance;
                break;
            case 11:
                filterNameResourceId = R.string.filter_sakura;
                break;
            case 12:
                filterNameResourceId = R.string.filter_warm;
                break;
            case 13:
                filterNameResourceId = R.string.filter_antique;
                break;
            case 14:
                filterNameResourceId = R.string.filter_nostalgia;
                break;
            case 15:
                filterNameResourceId = R.string.filter_calm;
                break;
            case 16:
                filterNameResourceId = R.string.filter_latte;
                break;
            case 17:
                filterNameResourceId = R.string.filter_tender;
                break;
            case 18:
                filterNameResourceId = R.string.filter_cool;
                break;
            case 19:
                filterNameResourceId = R.string.filter_emerald;
                break;
            case 20:
                filterNameResourceId = R.string.filter_evergreen;
                break;
            case 21:
                filterNameResourceId = R.string.filter_crayon;
                break;
            case 22:
                filterNameResourceId = R.string.filter_sketch;
                break;
            case 23:
                filterNameResourceId = R.string.filter_amaro;
                break;
            case 24:
                filterNameResourceId = R.string.filter_brannan;
                break;
            case 25:
                filterNameResourceId = R.string.filter_brooklyn;
                break;
            case 26:
                // The generated R field keeps the capital E of the resource name, so renaming that
                // string resource means changing this reference as well.
                filterNameResourceId = R.string.filter_Earlybird;
                break;
            case 27:
                filterNameResourceId = R.string.filter_freud;
                break;
            case 28:
                filterNameResourceId = R.string.filter_hefe;
                break;
            case 29:
                filterNameResourceId = R.string.filter_hudson;
                break;
            case 30:
                filterNameResourceId = R.string.filter_inkwell;
                break;
            case 31:
                filterNameResourceId = R.string.filter_kevin;
                break;
            case 32:
                filterNameResourceId = R.string.filter_lomo;
                break;
            case 33:
                // Type 33 maps to filter_n1977 here and to filter_thumb_1977 in the thumbnail
                // table, so search by type number rather than by name when editing.
                filterNameResourceId = R.string.filter_n1977;
                break;
            case 34:
                filterNameResourceId = R.string.filter_nashville;
                break;
            case 35:
                filterNameResourceId = R.string.filter_pixar;
                break;
            case 36:
                filterNameResourceId = R.string.filter_rise;
                break;
            case 37:
                filterNameResourceId = R.string.filter_sierra;
                break;
            case 38:
                filterNameResourceId = R.string.filter_sutro;
                break;
            case 39:
                filterNameResourceId = R.string.filter_toastero;
                break;
            case 40:
                filterNameResourceId = R.string.filter_valencia;
                break;
            case 41:
                filterNameResourceId = R.string.filter_walden;
                break;
            case 42:
                // Highest listed type. A new filter 43 needs a case in all three methods;
                // otherwise it gets the none name, the original thumbnail and the grey colour.
                filterNameResourceId = R.string.filter_xproii;
                break;

        }
        return filterNameResourceId;
    }


    /**
     * Returns a drawable resource ID for the preview tile. Unknown types such as 0 fall back to
     * R.drawable.filter_thumb_original.
     */
    public static int FilterType2Thumb(int filter_type) {

        int filterThumbResourceId = R.drawable.filter_thumb_original;

        switch (filter_type) {
            case 1:
                filterThumbResourceId = R.drawable.filter_thumb_fairytale;
                break;
            case 2:
                filterThumbResourceId = R.drawable.filter_thumb_sunrise;
                break;
            case 3:
                filterThumbResourceId = R.drawable.filter_thumb_sunset;
                break;
            case 4:
                filterThumbResourceId = R.drawable.filter_thumb_whitecat;
                break;
            case 5:
                filterThumbResourceId = R.drawable.filter_thumb_blackcat;
                break;
            // Types 6 and 7 fall through to one shared assignment, so both show
            // filter_thumb_beauty. Split the labels to give type 7 its own image.
            case 6:
            case 7:
                filterThumbResourceId = R.drawable.filter_thumb_beauty;
                break;
            case 8:
                filterThumbResourceId = R.drawable.filter_thumb_healthy;
                break;
            case 9:
                filterThumbResourceId = R.drawable.filter_thumb_sweets;
                break;
            case 10:
                filterThumbResourceId = R.drawable.filter_thumb_romance;
                break;
            case 11:
                filterThumbResourceId = R.drawable.filter_thumb_sakura;
                break;
            case 12:
                filterThumbResourceId = R.drawable.filter_thumb_warm;
                break;
            case 13:
                filterThumbResourceId = R.drawable.filter_thumb_antique;
                break;
            case 14:
                filterThumbResourceId = R.drawable.filter_thumb_nostalgia;
                break;
            case 15:
                filterThumbResourceId = R.drawable.filter_thumb_calm;
                break;
            case 16:
                filterThumbResourceId = R.drawable.filter_thumb_latte;
                break;
            case 17:
                filterThumbResourceId = R.drawable.filter_thumb_tender;
                break;
            case 18:
                filterThumbResourceId = R.drawable.filter_thumb_cool;
                break;
            case 19:
                filterThumbResourceId = R.drawable.filter_thumb_emerald;
                break;
            case 20:
                filterThumbResourceId = R.drawable.filter_thumb_evergreen;
                break;
            case 21:
                filterThumbResourceId = R.drawable.filter_thumb_crayon;
                break;
            case 22:
                filterThumbResourceId = R.drawable.filter_thumb_sketch;
                break;
            case 23:
                // Several drawable names here do not mirror the string names: 23 uses
                // filter_thumb_amoro, 35 uses filter_thumb_piaxr and 42 uses filter_thumb_xpro.
                // These R fields follow the drawable file names, so rename the files and these
                // references together.
                filterThumbResourceId = R.drawable.filter_thumb_amoro;
                break;
            case 24:
                filterThumbResourceId = R.drawable.filter_thumb_brannan;
                break;
            case 25:
                filterThumbResourceId = R.drawable.filter_thumb_brooklyn;
                break;
            case 26:
                filterThumbResourceId = R.drawable.filter_thumb_earlybird;
                break;
            case 27:
                filterThumbResourceId = R.drawable.filter_thumb_freud;
                break;
            case 28:
                filterThumbResourceId = R.drawable.filter_thumb_hefe;
                break;
            case 29:
                filterThumbResourceId = R.drawable.filter_thumb_hudson;
                break;
            case 30:
                filterThumbResourceId = R.drawable.filter_thumb_inkwell;
                break;
            case 31:
                filterThumbResourceId = R.drawable.filter_thumb_kevin;
                break;
            case 32:
                filterThumbResourceId = R.drawable.filter_thumb_lomo;
                break;
            case 33:
                // The drawable for 1977 has no letter before the digits, unlike its string name
                // filter_n1977.
                filterThumbResourceId = R.drawable.filter_thumb_1977;
                break;
            case 34:
                filterThumbResourceId = R.drawable.filter_thumb_nashville;
                break;
            case 35:
                filterThumbResourceId = R.drawable.filter_thumb_piaxr;
                break;
            case 36:
                filterThumbResourceId = R.drawable.filter_thumb_rise;
                break;
            case 37:
                filterThumbResourceId = R.drawable.filter_thumb_sierra;
                break;
            case 38:
                filterThumbResourceId = R.drawable.filter_thumb_sutro;
                break;
            case 39:
                filterThumbResourceId = R.drawable.filter_thumb_toastero;
                break;
            case 40:
                filterThumbResourceId = R.drawable.filter_thumb_valencia;
                break;
            case 41:
                filterThumbResourceId = R.drawable.filter_thumb_walden;
                break;
            case 42:
                filterThumbResourceId = R.drawable.filter_thumb_xpro;
                break;

        }
        return filterThumbResourceId;

    }

    /**
     * Returns a colour resource ID that groups types sharing a tint. The switch matches by value,
     * so the case order, which is not numeric, does not matter, but each label may appear only
     * once or the switch won't compile.
     */
    public static int FilterType2Color(int filter_type) {
        // Fallback colour, also returned for types 21 and 22, which have no case here, so they
        // look the same as an unknown type.
        int filterCatResourceId = R.color.filter_color_grey_light;

        switch (filter_type) {
            // Worked example: 3 falls through to this assignment and gets brown_light; 17 lands in
            // the next group and gets brown; 7 gets red.
            case 2:
            case 3:
            case 4:
            case 5:
                filterCatResourceId = R.color.filter_color_brown_light;
                break;
            case 15:
            case 16:
            case 17:
                filterCatResourceId = R.color.filter_color_brown;
                break;
            case 6:
            case 7:
            case 8:
                filterCatResourceId = R.color.filter_color_red;
                break;
            case 18:
                filterCatResourceId = R.color.filter_color_blue_dark;
                break;
            case 19:
            case 20:
                filterCatResourceId = R.color.filter_color_blue_dark_dark;
                break;
            case 10:
            case 11:
            case 12:
                filterCatResourceId = R.color.filter_color_pink;
                break;
            case 13:
            case 14:
                filterCatResourceId = R.color.filter_color_green_dark;
                break;

            // Single-type groups: 1 alone is blue, 9 alone is red_dark and 18 alone is blue_dark.
            case 1:
                filterCatResourceId = R.color.filter_color_blue;
                break;
            case 9:
                filterCatResourceId = R.color.filter_color_red_dark;
                break;
            // Every type from 23 to 42 shares brown_dark, so a new type in that run must be listed
            // here to match its neighbours.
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
                filterCatResourceId = R.color.filter_color_brown_dark;
                break;
        }
        return filterCatResourceId;
    }

}
