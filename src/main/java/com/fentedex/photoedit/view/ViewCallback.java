/*
 * Declares an empty interface with no methods.
 */
package com.fentedex.photoedit.view;

public interface ViewCallback {
}
