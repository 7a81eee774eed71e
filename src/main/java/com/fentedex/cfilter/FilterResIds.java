/*
 * Holds named int constants. Four are initialized inline, so they are compile-time constants that
 * the compiler copies into any code using them. The rest are assigned in the static initializer,
 * so they are read from this class at run time, which runs that initializer on first use.
 */
package com.fentedex.cfilter;

public final class FilterResIds {
    public static final int amaro;
    public static final int antique;
    public static final int beautify_fragment;
    public static final int beautify_fragment_low;
    public static final int bilateralfilter = 2131165188;
    public static final int bilateralfilter_low = 2131165189;
    public static final int blackcat;
    public static final int brannan;
    public static final int brooklyn;
    public static final int calm;
    public static final int cool;
    public static final int crayon;
    public static final int earlybird;
    public static final int emerald;
    public static final int evergreen;
    public static final int freud;
    public static final int healthy;
    public static final int hefe;
    public static final int hudson;
    public static final int inkwell;
    public static final int kevin_new;
    public static final int latte;
    public static final int lomo;
    public static final int n1977;
    public static final int nashville;
    public static final int nostalgia;
    public static final int pixar;
    public static final int rise;
    public static final int romance;
    public static final int sakura = 2131165213;
    public static final int sierra;
    public static final int sketch;
    public static final int skinwhiten;
    public static final int suger_tablets = 2131165217;
    public static final int sunrise;
    public static final int sunset;
    public static final int sutro;
    public static final int sweets;
    public static final int tender;
    public static final int toaster2_filter_shader;
    public static final int valencia;
    public static final int walden;
    public static final int warm;
    public static final int whitecat;
    public static final int xproii_filter_shader;

    static {
        amaro = 2131165184;
        antique = 2131165185;
        beautify_fragment = 2131165186;
        beautify_fragment_low = 2131165187;
        blackcat = 2131165190;
        brannan = 2131165191;
        brooklyn = 2131165192;
        calm = 2131165193;
        cool = 2131165194;
        crayon = 2131165195;
        earlybird = 2131165196;
        emerald = 2131165197;
        evergreen = 2131165198;
        freud = 2131165199;
        healthy = 2131165200;
        hefe = 2131165201;
        hudson = 2131165202;
        inkwell = 2131165203;
        kevin_new = 2131165204;
        latte = 2131165205;
        lomo = 2131165206;
        n1977 = 2131165207;
        nashville = 2131165208;
        nostalgia = 2131165209;
        pixar = 2131165210;
        rise = 2131165211;
        romance = 2131165212;
        sierra = 2131165214;
        sketch = 2131165215;
        skinwhiten = 2131165216;
        sunrise = 2131165218;
        sunset = 2131165219;
        sutro = 2131165220;
        sweets = 2131165221;
        tender = 2131165222;
        toaster2_filter_shader = 2131165223;
        valencia = 2131165224;
        walden = 2131165225;
        warm = 2131165226;
        whitecat = 2131165227;
        xproii_filter_shader = 2131165228;
    }
}
