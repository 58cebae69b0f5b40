/*
 * Shows a splash layout, then waits a fixed time on a background thread. After the wait it writes
 * the app's branding and notification settings into the library's shared preferences and opens the
 * login screen. The settings are written even if the user left the splash during the wait; only
 * the navigation is skipped then.
 */
package com.evbera.gtplwifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.elitecorelib.core.EliteSession;
import com.elitecorelib.core.LibraryApplication;
import com.elitecorelib.core.utility.SharedPreferencesTask;
import com.evbera.gtplwifi.R;
import com.evbera.gtplwifi.Utility.GTPLConstants;
import com.evbera.gtplwifi.activity.wifi.LoginActivity;

public class SplashActivity extends Activity {
    private static final String MODULE = "SplashActivity";
    private SharedPreferencesTask spTask;

    /**
     * The preferences handle comes from the library application singleton while the activity is
     * being built, so that singleton must already exist at that point.
     */
    public SplashActivity() {
        this.spTask = LibraryApplication.getLibraryApplication().getlibrarySharedPreferences();
    }

    /**
     * Overwrites the same six preference keys with fixed values on every launch, so any earlier
     * value under these keys is replaced.
     */
    private void saveAppParam() {
        EliteSession.eLog.i(MODULE, "Application parameter set");
        this.spTask.saveString("notificationredirectclass", "com.gtpl.wifi.activity.SplashActivity");
        this.spTask.saveInt("logo", R.mipmap.ic_launcher);
        this.spTask.saveInt("Notification_logo", R.mipmap.ic_launcher);
        this.spTask.saveString("MENU_TITLE_PREF", getString(R.string.app_name));
        this.spTask.saveString("APPLICATION_NOTIFICATION", "ENABLE");
        this.spTask.saveString("TRACK_LOCATION", "ENABLE");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // The sleep runs on a plain thread so the UI thread stays free while the layout is shown;
        // startActivity and finish are then called from this thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(GTPLConstants._splashTime);
                    Intent itn = new Intent(SplashActivity.this, LoginActivity.class);
                    SplashActivity.this.saveAppParam();
                    // Left with back during the wait: login is not opened.
                    if (!SplashActivity.this.isFinishing()) {
                        SplashActivity.this.startActivity(itn);
                        SplashActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
