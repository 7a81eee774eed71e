/*
 * Holds one filter entry's type with selected and favourite flags, both false by default. The
 * favourite flag has a setter but no getter in this class.
 */
package com.fentedex.photoedit.camera.filter.model;

public class FilterItem
{
  private int filterType;
  private boolean selected = false;
  private boolean favourite = false;
  
  public int getFilterType()
  {
    return this.filterType;
  }
  
  public boolean isSelected()
  {
    return this.selected;
  }
  
  public void setFavourite(boolean favourite)
  {
    this.favourite = favourite;
  }
  
  public void setFilterType(int filterType)
  {
    this.filterType = filterType;
  }
  
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }
}
