/*
 * An empty final class: it declares no constants and no members.
 */
package com.fentedex.photoedit;

public final class PhotoEditConstants {
}
