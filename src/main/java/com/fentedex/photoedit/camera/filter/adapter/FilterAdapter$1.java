package com.fentedex.photoedit.camera.filter.adapter;

import android.view.View;

class FilterAdapter$1
  implements View.OnClickListener
{
  final FilterAdapter adapter;
  
  FilterAdapter$1(FilterAdapter paramFilterAdapter)
  {
    this.adapter = paramFilterAdapter;
  }
  
  /**
   * The same toggle runs whichever thumbnail was tapped.
   */
  public void onClick(View paramView)
  {
    this.adapter.animateHeaderFooter();
  }
}
