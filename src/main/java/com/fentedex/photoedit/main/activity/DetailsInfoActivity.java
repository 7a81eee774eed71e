/*
 * Shows the details of a single photo. The photo is read from the launching intent's extras as a
 * serialized PhotoInfo under "DetailsIsPhotoInfo_activity", the key PhotoDetailsActivity writes.
 * onCreate first copies the needed fields into this activity. initViews then writes those fields
 * into the text views. Tapping the btn_info_liner view closes the screen.
 */
package com.fentedex.photoedit.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.activity.LocaleActivity;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.util.CommonUtils;

public class DetailsInfoActivity extends LocaleActivity {
    private TextView infoData, infoTiele, infoDimension, infoOrientation, infoSize, infoPath;
    private String title, date;
    private int orientation, size;
    private int width = 0, height = 0;
    private PhotoInfo info;
    private View linearDetailsInfo;

    private void initViews() {
        infoData = (TextView) findViewById(R.id.info_data);
        infoTiele = (TextView) findViewById(R.id.info_title);
        infoDimension = (TextView) findViewById(R.id.info_dimension);
        infoOrientation = (TextView) findViewById(R.id.info_orientation);
        infoSize = (TextView) findViewById(R.id.info_size);
        infoPath = (TextView) findViewById(R.id.info_filepath);

        linearDetailsInfo = findViewById(R.id.btn_info_liner);
        linearDetailsInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        infoData.setText(date);
        infoTiele.setText(title);
        // Shown as width then height, for example 4000 and 3000 give "4000x3000".
        infoDimension.setText(width + "x" + height);
        infoOrientation.setText(orientation + "");
        // The raw size value is formatted for display by CommonUtils.FormetFileSize.
        infoSize.setText("" + CommonUtils.FormetFileSize(size));
        infoPath.setText(info.photoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailsinfo);

        Bundle bundle = this.getIntent().getExtras();
        // The extras must be present and carry a PhotoInfo under this key; otherwise the field
        // reads below fail.
        info = (PhotoInfo) bundle.getSerializable("DetailsIsPhotoInfo_activity");

        width = info.width;
        height = info.height;
        size = info.size;
        title = info.title;
        orientation = info.orientation;
        date = info.date;

        // Must run after the fields above are copied, since initViews reads them.
        initViews();
    }

}
