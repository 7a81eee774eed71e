/*
 * Binds MagicActivity's six @InjectView fields to their layout views when ButterKnife.inject runs,
 * and clears them again in reset. Each lookup uses findRequiredView, which fails with an error
 * naming the field if the id is absent. castView narrows the result to the declared type for the
 * ImageView and the RecyclerView.
 */
package com.fentedex.photoedit.magic.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fentedex.photoedit.R;

public class MagicActivity$$ViewInjector<T extends com.fentedex.photoedit.magic.activity.MagicActivity> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_magic_img, "field 'magicPhoto'");
    target.magicPhoto = finder.castView(view, R.id.img_magic_img, "field 'magicPhoto'");
    view = finder.findRequiredView(source, R.id.rl_magic_title, "field 'backtitle'");
    target.backtitle = view;
    view = finder.findRequiredView(source, R.id.rl_magic_back, "field 'backbtn'");
    target.backbtn = view;
    view = finder.findRequiredView(source, R.id.rl_magic_cancel, "field 'cancelbtn'");
    target.cancelbtn = view;
    view = finder.findRequiredView(source, R.id.ll_magic_save, "field 'savebtn'");
    target.savebtn = view;
    view = finder.findRequiredView(source, R.id.recyler_magic_styles, "field 'stylesView'");
    target.stylesView = finder.castView(view, R.id.recyler_magic_styles, "field 'stylesView'");
  }

  /**
   * Nulls every bound field so the activity no longer holds the views.
   */
  @Override public void reset(T target) {
    target.magicPhoto = null;
    target.backtitle = null;
    target.backbtn = null;
    target.cancelbtn = null;
    target.savebtn = null;
    target.stylesView = null;
  }
}
