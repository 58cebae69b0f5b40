/*
 * Shows the paid Wi-Fi layout without a title bar; initUI is empty, so the screen adds nothing
 * beyond what its base class does.
 */
package com.evbera.gtplwifi.activity.menu;

import android.os.Bundle;
import android.view.Window;

import com.evbera.gtplwifi.R;
import com.evbera.gtplwifi.activity.BaseActivity;

public class PaidWiFiActivity extends BaseActivity {
    private void initUI() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paid_wifi);
        super.onCreate(savedInstanceState);
        initUI();
    }
}
