package com.fentedex.photoedit.common.views.edit.adjust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.fentedex.cfilter.adjust.FilterAdjuster;
import com.fentedex.cfilter.core.EditData;
import com.fentedex.cfilter.core.effects.multi.MultiAdjustFilter;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.views.edit.CommitEditFragment;

import java.util.Arrays;

/**
 * Adjust panel: one slider (0..100) for each of contrast, brightness, exposure, hue, saturation
 * and sharpness, all applied together through a MultiAdjustFilter shown live on the editor. Done
 * commits it at full size and saves the result as the editor's image.
 */
@SuppressLint("ValidFragment")
public class AdjustFragment extends CommitEditFragment implements View.OnClickListener {
    /** The FilterType adjust codes of the parameters, in the order of the panel's items. */
    private static final int[] PARAMS = {43, 44, 45, 46, 47, 48};
    /**
     * Slider positions that leave the picture as it is: contrast 1, brightness 0, exposure 0,
     * hue 0, saturation 1, sharpness 0.
     */
    private static final int[] NEUTRAL = {25, 50, 50, 0, 50, 50};
    private static final int[] ITEM_IDS = {R.id.adjust_contrast, R.id.adjust_brightness, R.id.adjust_exposure,
            R.id.adjust_hue, R.id.adjust_saturation, R.id.adjust_sharpen};

    MultiAdjustFilter adjustFilter;
    FilterAdjuster adjuster;
    int[] progress;
    int currentParam = 0;
    SeekBar seekBar;
    private View rootView;

    public AdjustFragment(Context context, EditData editData) {
        super(context, editData, R.string.dialog_adjusting, "adjust_temp_file.jpeg");
    }

    @Override
    protected boolean isChanged() {
        return !Arrays.equals(progress, NEUTRAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_edit_adjust, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekBar = (SeekBar) rootView.findViewById(R.id.adjust_seek_bar);
        for (int id : ITEM_IDS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        clearPanel();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Showing another parameter's value changes nothing.
                if (value == progress[currentParam]) {
                    return;
                }
                progress[currentParam] = value;
                adjuster.adjust(value, PARAMS[currentParam]);
                imageFilter.setFilter(adjustFilter);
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
    public void onClick(View v) {
        for (int i = 0; i < ITEM_IDS.length; i++) {
            if (ITEM_IDS[i] == v.getId()) {
                selectParam(i);
            }
        }
    }

    private void selectParam(int index) {
        currentParam = index;
        for (int i = 0; i < ITEM_IDS.length; i++) {
            rootView.findViewById(ITEM_IDS[i]).setSelected(i == index);
        }
        seekBar.setProgress(progress[index]);
    }

    /** A fresh filter with every parameter neutral, the first parameter chosen. */
    @Override
    protected void clearPanel() {
        adjustFilter = new MultiAdjustFilter();
        adjuster = new FilterAdjuster(adjustFilter);
        progress = NEUTRAL.clone();
        selectParam(0);
    }
}
