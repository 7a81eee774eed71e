/*
 * Edit bar that adds nothing to its base class; its two constructors let it be created from code
 * or inflated from a layout.
 */
package com.fentedex.photoedit.beauty.views;

import android.content.Context;
import android.util.AttributeSet;

import com.fentedex.photoedit.common.views.EditBarBaseView;

public class BeautyEditBar extends EditBarBaseView
{
  public BeautyEditBar(Context context)
  {
    super(context);
  }
  
  public BeautyEditBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
