/*
 * Lets the user pick a smoothing level on a seek bar and previews it by putting a BeautyFilter
 * into the shared imageFilter, or taking it out at level 0. The label follows the bar on every
 * report. isChanged and clearPanel are the hooks it overrides from CommitEditFragment.
 */
package com.fentedex.photoedit.common.views.edit.retouch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentedex.cfilter.core.EditData;
import com.fentedex.cfilter.core.filters.image.BeautyFilter;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.views.edit.CommitEditFragment;

/**
 * Retouch panel: a smoothing level from 0 (none) to 5, shown live on the editor through a
 * BeautyFilter. Done commits it at full size and saves the result as the editor's image.
 */
@SuppressLint("ValidFragment")
public class RetouchFragment extends CommitEditFragment {

    BeautyFilter beautyFilter = new BeautyFilter();
    /**
     * Mirrors the last applied progress. It starts at 0 to match a bar at 0, so isChanged stays
     * false until the user moves the bar.
     */
    int level = 0;
    SeekBar seekBar;
    TextView levelView;
    private View rootView;

    public RetouchFragment(Context context, EditData editData) {
        super(context, editData, R.string.loading_title, "retouch_temp_file.jpeg");
    }

    @Override
    protected boolean isChanged() {
        return level != 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_edit_retouch, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        levelView = (TextView) rootView.findViewById(R.id.retouch_level_value);
        seekBar = (SeekBar) rootView.findViewById(R.id.retouch_seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                levelView.setText(String.valueOf(progress));
                // A repeated report of the same value leaves the filter untouched, though the
                // label above is still refreshed.
                if (progress == level) {
                    return;
                }
                level = progress;
                // The level is set on the filter before the filter is handed to imageFilter, so
                // the preview uses the new strength.
                beautyFilter.setBeautyLevel(progress);
                // Level 0 shows the picture as it is.
                imageFilter.setFilter(progress == 0 ? null : beautyFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void clearPanel() {
        // A change of progress runs onProgressChanged, which puts level back to 0 and removes the
        // filter from the preview. If the bar is already at 0, level is 0 too.
        seekBar.setProgress(0);
    }
}
