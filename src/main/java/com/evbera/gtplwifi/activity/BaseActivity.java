package com.evbera.gtplwifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.evbera.gtplwifi.R;
import com.evbera.gtplwifi.activity.menu.ContactUsActivity;
import com.evbera.gtplwifi.activity.menu.PaidWiFiActivity;

/**
 * Base of the screens that carry the menu. Subclasses set their content view before calling
 * super.onCreate, so the layout's menu button is found here; it opens Paid WiFi and Contact Us.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(BaseActivity.this, v);
                menu.getMenu().add(0, R.string.paid_wifi, 0, R.string.paid_wifi);
                menu.getMenu().add(0, R.string.contact_us, 0, R.string.contact_us);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        Class<?> screen = item.getItemId() == R.string.paid_wifi ? PaidWiFiActivity.class : ContactUsActivity.class;
                        startActivity(new Intent(BaseActivity.this, screen));
                        return true;
                    }
                });
                menu.show();
            }
        });
    }
}
