/*
 * Public-field pair of a display name and its Typeface, marked Serializable.
 */
package com.fentedex.photoedit.common.bean;

import android.graphics.Typeface;

import java.io.Serializable;

public class FontItem implements Serializable {
	public String name;
	public Typeface typeface;

}
