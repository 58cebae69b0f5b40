/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecorelib.core.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.elitecorelib.core.interfaces.OnPermissionListner;

/** Asks Android for one runtime permission at a time and answers the listener. */
public class PermissionClass {
    private static final int REQUEST_CODE = 101;
    private final Activity activity;
    private final OnPermissionListner listner;
    private String deniedMessage;

    public PermissionClass(Activity activity, OnPermissionListner listner) {
        this.activity = activity;
        this.listner = listner;
    }

    public boolean isAboveMarshMellow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Granted: answers at once. Else asks, first showing the rationale where Android says to. */
    public void isPermissionGrant(final String permission, String message, String rationale) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listner.isPermissionGranted(true, permission);
            return;
        }
        deniedMessage = message;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity).setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
                        }
                    }).show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || permissions.length == 0) {
            return;
        }
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            Toast.makeText(activity, deniedMessage, Toast.LENGTH_LONG).show();
        }
        listner.isPermissionGranted(granted, permissions[0]);
    }
}
