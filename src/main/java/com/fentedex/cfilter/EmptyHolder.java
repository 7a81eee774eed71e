/*
 * Declares an empty final class with no fields or methods.
 */
package com.fentedex.cfilter;

public final class EmptyHolder {
}
