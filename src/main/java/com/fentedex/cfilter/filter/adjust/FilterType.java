package com.fentedex.cfilter.filter.adjust;

/**
 * The filters with the int codes that the rest of the code uses (FilterUtils, FilterPanel,
 * FilterRenderer.setFilter): 0 NONE ... 42 XPROII, then 43-48 the adjust filters.
 */
public enum FilterType {
    NONE(0), FAIRYTALE(1), SUNRISE(2), SUNSET(3), WHITECAT(4), BLACKCAT(5), BEAUTY(6), SKINWHITEN(7),
    HEALTHY(8), SWEETS(9), ROMANCE(10), SAKURA(11), WARM(12), ANTIQUE(13), NOSTALGIA(14), CALM(15),
    LATTE(16), TENDER(17), COOL(18), EMERALD(19), EVERGREEN(20), CRAYON(21), SKETCH(22), AMARO(23),
    BRANNAN(24), BROOKLYN(25), EARLYBIRD(26), FREUD(27), HEFE(28), HUDSON(29), INKWELL(30), KEVIN(31),
    LOMO(32), N1977(33), NASHVILLE(34), PIXAR(35), RISE(36), SIERRA(37), SUTRO(38), TOASTER2(39),
    VALENCIA(40), WALDEN(41), XPROII(42),
    CONTRAST(43), BRIGHTNESS(44), EXPOSURE(45), HUE(46), SATURATION(47), SHARPEN(48);

    private final int type;

    FilterType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The constant of an int code, NONE for a code that has none. */
    public static FilterType fromType(int type) {
        for (FilterType filterType : values()) {
            if (filterType.type == type) {
                return filterType;
            }
        }
        return NONE;
    }
}
