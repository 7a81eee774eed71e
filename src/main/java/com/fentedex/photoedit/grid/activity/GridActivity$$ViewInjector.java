/*
 * Binds the views of a GridActivity layout to its fields and wires its click handlers. inject
 * looks up each id through the finder in source, stores the view in the target field, casting it
 * where the field has a narrower type, and for handler ids installs a click listener that calls
 * the matching method on the target. reset clears every field that inject set. inject needs the
 * layout to be in place already, since each lookup is required, and reset afterwards drops the
 * activity's references to the views.
 */
package com.fentedex.photoedit.grid.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fentedex.photoedit.R;

/**
 * T is bounded by GridActivity so the fields and methods used below are reached directly on
 * target.
 */
public class GridActivity$$ViewInjector<T extends com.fentedex.photoedit.grid.activity.GridActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * Each findRequiredView gets a description naming the field or method that needs the view; a
   * missing view makes the lookup fail instead of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each binding reads it right after it is assigned.
    View view;
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'll_edit' and method 'onClickLl_edit'");
    target.ll_edit = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view p0 is not passed on; every handler here takes no arguments.
          target.onClickLl_edit();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_drawer, "field 'll_drawer'");
    // castView returns the view as the field's declared type, so a layout view of another type
    // fails here rather than later at use.
    target.ll_drawer = finder.castView(view, R.id.ll_drawer, "field 'll_drawer'");
    view = finder.findRequiredView(source, R.id.ll_bottom_frame, "field 'll_bottom_frame' and method 'onClickLl_bottom_frame'");
    // Fields of plain View type take the found view as is, without castView.
    target.ll_bottom_frame = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickLl_bottom_frame();
        }
      });
    // ll_bottom_add is only stored; no click handler is attached to it.
    view = finder.findRequiredView(source, R.id.ll_bottom_add, "field 'll_bottom_add'");
    target.ll_bottom_add = view;
    view = finder.findRequiredView(source, R.id.ll_grid, "field 'll_grid' and method 'onClickLl_grid'");
    target.ll_grid = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickLl_grid();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_stencil, "field 'll_stencil'");
    target.ll_stencil = view;
    view = finder.findRequiredView(source, R.id.ll_inch, "field 'll_inch'");
    target.ll_inch = view;
    view = finder.findRequiredView(source, R.id.ll_frame, "field 'll_frame'");
    target.ll_frame = view;
    view = finder.findRequiredView(source, R.id.ll_complete_edit, "field 'll_complete_edit' and method 'onClickLl_complete'");
    target.ll_complete_edit = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickLl_complete();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_complete_frame, "field 'll_complete_frame' and method 'onClickLl_frame'");
    // The handler for this id is onClickLl_frame; pairing goes by id, and it is separate from the
    // ll_frame field bound above without a listener.
    target.ll_complete_frame = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickLl_frame();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_complete_stencil, "field 'll_complete_stencil'");
    target.ll_complete_stencil = view;
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.tv_change, "field 'tv_change' and method 'onClickTv_change'");
    target.tv_change = finder.castView(view, R.id.tv_change, "field 'tv_change'");
    // The listener goes on the uncast local, which is the same object just stored in tv_change.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickTv_change();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClickTv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickTv_delete();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_beauty, "field 'tv_beauty' and method 'onClickTv_beauty'");
    target.tv_beauty = finder.castView(view, R.id.tv_beauty, "field 'tv_beauty'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickTv_beauty();
        }
      });
    // ll_save is stored without a listener; saving is handled through tv_save further down.
    view = finder.findRequiredView(source, R.id.ll_save, "field 'll_save'");
    target.ll_save = view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClickll_back'");
    target.ll_back = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickll_back();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = view;
    view = finder.findRequiredView(source, R.id.rl_grid_wrapp, "field 'rl_grid_wrapp'");
    target.rl_grid_wrapp = finder.castView(view, R.id.rl_grid_wrapp, "field 'rl_grid_wrapp'");
    view = finder.findRequiredView(source, R.id.v_border_bg, "field 'v_border_bg' and method 'onClickV_border_bg'");
    // v_border_bg gets both a field and a click handler.
    target.v_border_bg = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickV_border_bg();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_borderWidth, "field 'll_borderWidth'");
    target.ll_borderWidth = view;
    // These three image fields are bound apart from the tv_1_1, tv_4_3 and tv_16_9 views that take
    // the ratio clicks below.
    view = finder.findRequiredView(source, R.id.iv_16_9, "field 'iv_16_9'");
    target.iv_16_9 = finder.castView(view, R.id.iv_16_9, "field 'iv_16_9'");
    view = finder.findRequiredView(source, R.id.iv_4_3, "field 'iv_4_3'");
    target.iv_4_3 = finder.castView(view, R.id.iv_4_3, "field 'iv_4_3'");
    view = finder.findRequiredView(source, R.id.iv_1_1, "field 'iv_1_1'");
    target.iv_1_1 = finder.castView(view, R.id.iv_1_1, "field 'iv_1_1'");
    // The three sb_ views are cast to the fields' declared types; no listeners are attached to
    // them here.
    view = finder.findRequiredView(source, R.id.sb_borderWidth, "field 'sb_borderWidth'");
    target.sb_borderWidth = finder.castView(view, R.id.sb_borderWidth, "field 'sb_borderWidth'");
    view = finder.findRequiredView(source, R.id.sb_padding, "field 'sb_padding'");
    target.sb_padding = finder.castView(view, R.id.sb_padding, "field 'sb_padding'");
    view = finder.findRequiredView(source, R.id.sb_cornerRadius, "field 'sb_cornerRadius'");
    target.sb_cornerRadius = finder.castView(view, R.id.sb_cornerRadius, "field 'sb_cornerRadius'");
    // From here on each id carries only a click handler: the view is looked up but stored in no
    // field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_1_1, "method 'onClickTv_1_1'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickTv_1_1();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_4_3, "method 'onClickTv_4_3'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickTv_4_3();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_16_9, "method 'onClickTv_16_9'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickTv_16_9();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_add, "method 'onClickTv_add'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickTv_add();
        }
      });
    // tv_save is the last binding, and onClickTv_save is its only hook.
    view = finder.findRequiredView(source, R.id.tv_save, "method 'onClickTv_save'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickTv_save();
        }
      });
  }

  /**
   * Sets to null each field that inject assigned, so the target stops holding the views; listeners
   * already installed on those views are not removed here.
   */
  @Override public void reset(T target) {
    target.ll_edit = null;
    target.ll_drawer = null;
    target.ll_bottom_frame = null;
    target.ll_bottom_add = null;
    target.ll_grid = null;
    target.ll_stencil = null;
    target.ll_inch = null;
    target.ll_frame = null;
    target.ll_complete_edit = null;
    target.ll_complete_frame = null;
    target.ll_complete_stencil = null;
    target.vp = null;
    target.tv_change = null;
    target.tv_delete = null;
    target.tv_beauty = null;
    target.ll_save = null;
    target.ll_back = null;
    target.ll_bottom = null;
    target.rl_title = null;
    target.rl_grid_wrapp = null;
    target.v_border_bg = null;
    target.ll_borderWidth = null;
    target.iv_16_9 = null;
    target.iv_4_3 = null;
    target.iv_1_1 = null;
    target.sb_borderWidth = null;
    target.sb_padding = null;
    target.sb_cornerRadius = null;
  }
}
