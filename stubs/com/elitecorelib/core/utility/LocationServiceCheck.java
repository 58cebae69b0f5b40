/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecorelib.core.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.elitecorelib.core.interfaces.OnLocationEnableListner;

/** Answers whether a location provider is on; else sends the user to the location settings. */
public class LocationServiceCheck {
    private static final int REQUEST_CODE = 102;
    private final Activity activity;
    private final OnLocationEnableListner listner;

    public LocationServiceCheck(Activity activity, OnLocationEnableListner listner) {
        this.activity = activity;
        this.listner = listner;
    }

    public void isLocationServiceEnable() {
        if (isEnabled()) {
            listner.isLocationEnable(true);
        } else {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            listner.isLocationEnable(isEnabled());
        }
    }

    private boolean isEnabled() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
