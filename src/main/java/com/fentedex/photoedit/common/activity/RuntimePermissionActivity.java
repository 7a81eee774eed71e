/*
 * Runs a runtime permission request as its own activity and reports the outcome to the caller
 * through the activity result. The static startActivity puts the permission names in the
 * "requested_permission" extra and starts this activity for a result. onCreate drops the
 * permissions already granted, then shows a rationale dialog, asks the system directly, or
 * finishes at once. The system's answer arrives in onRequestPermissionsResult under request code
 * 1. Every path ends in finishWithResult, which returns RESULT_OK with a boolean under the same
 * "requested_permission" key, so callers must read that boolean rather than the result code.
 */
package com.fentedex.photoedit.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.fentedex.photoedit.R;

import java.util.ArrayList;
import java.util.Arrays;

public class RuntimePermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra("requested_permission");
        permissions = filterUngranted(permissions);
        // Only the ungranted permissions that the platform marks as needing a rationale go into
        // this list. If any do, the dialog names just those but still requests the whole ungranted
        // list.
        ArrayList<String> requestedPermission = filterNeedingRationale(permissions);
        if (!requestedPermission.isEmpty()) {

            // The message is the runtime_permission string followed by each rationale name after a
            // comma and a space; two names A and B give "<text>, A, B".
            String message = getString(R.string.runtime_permission);
            for (int i = 0; i < requestedPermission.size();i++) {
                message += ", " + requestedPermission.get(i);
            }

            showRationaleDialog(message, permissions.toArray(new String[permissions.size()]));
        } else {
            // When no permission needs a rationale, the ungranted ones are requested directly. An
            // empty list means everything was already granted, so the activity finishes with true
            // without asking.
            if (!permissions.isEmpty()) {
                askPermissions(permissions.toArray(new String[permissions.size()]));
            } else {
                finishWithResult(true);
            }
        }
    }

    /**
     * The result code is RESULT_OK in every case; only the boolean extra tells whether the
     * permissions were obtained, and finish() hands control back to the caller's onActivityResult.
     */
    private void finishWithResult(boolean requestedPermission){
        Intent data = new Intent();
        data.putExtra("requested_permission", requestedPermission);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * OK goes on to the system request, while Cancel and dismissing the dialog both finish with
     * false, so every way out of the dialog produces a result.
     */
    private void showRationaleDialog(String message, final String[] permissions){
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        askPermissions(permissions);
                    }
                })
                .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithResult(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finishWithResult(false);
                    }
                })
                .create()
                .show();
    }

    private void askPermissions(String[] requestedPermission){
        // Request code 1 must match the case in onRequestPermissionsResult; a result under any
        // other code goes to the default branch, which never finishes this activity.
        ActivityCompat.requestPermissions(this, requestedPermission, 1);
    }

    /**
     * Keeps, in input order, every permission whose checkSelfPermission status is not
     * PERMISSION_GRANTED.
     */
    private ArrayList<String> filterUngranted(ArrayList<String> permissions){
        ArrayList<String> newList = new ArrayList<>(permissions.size());
        for (String permission: permissions) {
            int hasPermission = ContextCompat.checkSelfPermission(this, permission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                newList.add(permission);
            }
        }
        return newList;
    }

    private ArrayList<String> filterNeedingRationale(ArrayList<String> permissions){
        ArrayList<String> newList = new ArrayList<>(permissions.size());
        for (String permission: permissions) {
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            if (shouldShowRationale){
                newList.add(permission);
            }
        }
        return newList;
    }

    /**
     * The first permission is required by the signature and the varargs add more, so (CAMERA,
     * STORAGE) gives a two-entry list. requestCode is the caller's own code for onActivityResult
     * and is separate from the internal code 1. An explicitly null varargs array leaves only the
     * first permission.
     */
    public static void startActivity(Activity activity, int requestCode, String permission, String ... othersPermission){
        Intent intent = new Intent(activity, RuntimePermissionActivity.class);
        int othersCount = othersPermission == null ? 0:othersPermission.length;
        ArrayList<String> permissionList = new ArrayList<>(1 + othersCount);
        permissionList.add(permission);
        if (othersPermission != null){
            permissionList.addAll(Arrays.asList(othersPermission));
        }
        intent.putStringArrayListExtra("requested_permission", permissionList);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isGranted = false;
        Log.d("devlog3", "requestCode:" + requestCode);
        switch (requestCode) {
            case 1: {
                  // The request counts as granted only if every grant result equals
                  // PERMISSION_GRANTED; the first denial sets false and stops the loop, and an
                  // empty grantResults array leaves true.
                  isGranted = true;
                  for (int i:grantResults) {
                      if (i != PackageManager.PERMISSION_GRANTED){
                          isGranted = false;
                          break;
                      }
                  }
                  Log.d("devlog3", "isGranted:" + isGranted);
                 finishWithResult(isGranted);
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setVisible(true);
    }
}
