/*
 * Public-field pair of a text label and whether that option is enabled.
 */
package com.fentedex.photoedit.common.bean;

public class OptionItem {

	public String label;
	public boolean enabled;


}
