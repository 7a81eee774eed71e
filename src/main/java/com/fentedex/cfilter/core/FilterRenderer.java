package com.fentedex.cfilter.core;

/**
 * Something that draws its picture through one of the filters of FilterType, chosen by its int
 * code (0 NONE ... 42 XPROII, 43-48 the adjust filters).
 */
public interface FilterRenderer {
    void setFilter(int filterType);
}
