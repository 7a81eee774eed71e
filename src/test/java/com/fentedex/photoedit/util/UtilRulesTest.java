/*
 * Checks two helpers under Robolectric: the MD5 text CommonUtils computes for a file given by uri,
 * which must keep its leading zero digits, and the height ListViewUtils sets on a list sized to
 * its first few items.
 */
package com.fentedex.photoedit.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void fileMd5KeepsItsLeadingZeros() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "md5.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("jk8ssl".getBytes("UTF-8"));
        }
        assertEquals("0000000018e6137ac2caab16074784a6", CommonUtils.getFileMD5(activity, Uri.fromFile(file)));
    }

    @Test
    public void listHeightCountsTheDividersOfTheShownItemsOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        // The assertion reads the height back from these params, so the list needs them before the
        // helper runs.
        list.setLayoutParams(new ListView.LayoutParams(100, 100));
        list.setDividerHeight(10);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c", "d", "e"});
        list.setAdapter(adapter);
        android.view.View item = adapter.getView(0, null, list);
        // Both specs of 0 are UNSPECIFIED, so the item takes its natural height.
        item.measure(0, 0);
        new ListViewUtils().setListViewHeightBasedOnChildrenNumber(list, 2);
        // Two shown items have one divider between them, so the expected height is two item
        // heights plus 10.
        assertEquals(2 * item.getMeasuredHeight() + 10, list.getLayoutParams().height);
    }
}
