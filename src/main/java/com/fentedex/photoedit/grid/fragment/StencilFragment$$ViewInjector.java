/*
 * Binds StencilFragment's rv field for ButterKnife: inject finds the required view R.id.rv in the
 * source and casts it to RecyclerView, and reset sets the field back to null.
 */
package com.fentedex.photoedit.grid.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fentedex.photoedit.R;

public class StencilFragment$$ViewInjector<T extends StencilFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.rv = ((RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv, "field 'rv'"), R.id.rv, "field 'rv'"));
    }

    @Override
    public void reset(T target) {
        target.rv = null;
    }
}
