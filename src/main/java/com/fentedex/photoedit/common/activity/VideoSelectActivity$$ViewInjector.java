/*
 * Fills VideoSelectActivity's two ButterKnife fields from a source view by id and clears them on
 * reset. findRequiredView throws, naming the quoted field, when an id is absent.
 */
package com.fentedex.photoedit.common.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fentedex.photoedit.R;

public class VideoSelectActivity$$ViewInjector<T extends VideoSelectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_video_list, "field 'mGvVideoList'");
    // castView converts the found view to the field's RecyclerView type.
    target.mGvVideoList = finder.castView(view, R.id.rv_video_list, "field 'mGvVideoList'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'backView'");
    target.backView = view;
  }

  @Override public void reset(T target) {
    target.mGvVideoList = null;
    target.backView = null;
  }
}
