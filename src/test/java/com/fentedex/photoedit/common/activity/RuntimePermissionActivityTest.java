/*
 * Tests RuntimePermissionActivity for one permission, CAMERA, whose rationale flag is set on the
 * shadow package manager. The activity gets the permissions as a string list extra and shows an
 * AlertDialog naming each one. On OK it issues the system request, and only the later grant result
 * finishes it with a true boolean under the same "requested_permission" key.
 */
package com.fentedex.photoedit.common.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionActivityTest {

    @Test
    public void aRationaleNamesEveryPermissionAndOkThenGrantedAnswersTrue() {
        // With the rationale flag set, the activity explains itself in a dialog before asking; the
        // test takes that dialog as the latest AlertDialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RuntimePermissionActivity.class)
                .putStringArrayListExtra("requested_permission", new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA)));
        RuntimePermissionActivity activity = Robolectric.buildActivity(RuntimePermissionActivity.class, intent).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The message must contain the permission's name string, not just some generic text.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains(Manifest.permission.CAMERA));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK waits for the system's answer: the dialog closing is no refusal.
        assertFalse(activity.isFinishing());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The system's answer is delivered by hand, as request code 1 with a grant for CAMERA;
        // this call alone finishes the activity.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("requested_permission", false));
    }
}
