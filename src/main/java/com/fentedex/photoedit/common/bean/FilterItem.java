/*
 * Mutable holder pairing an int filter type with a selection flag, which starts false.
 */
package com.fentedex.photoedit.common.bean;

public class FilterItem {
	private int filterType;
	private boolean selected = false;
	private boolean enabled =false;
	public int getFilterType() {
		return filterType;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	

}
