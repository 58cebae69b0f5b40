/*
 * Contact screen with two tappable texts. The phone text opens the dialer prefilled with whatever
 * number the view shows at tap time. The email text opens a send chooser addressed to the shown
 * address, with the app label (spaces removed) as subject, body and chooser title.
 */
package com.evbera.gtplwifi.activity.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.elitecorelib.core.EliteSession;
import com.elitecorelib.core.LibraryApplication;
import com.evbera.gtplwifi.R;
import com.evbera.gtplwifi.Utility.CustomFontTextView;
import com.evbera.gtplwifi.activity.BaseActivity;

public class ContactUsActivity extends BaseActivity {
    private static final String MODULE = "ContactUsActivity";
    private CustomFontTextView txt_contactus;
    private CustomFontTextView txt_emailid;

    private void initUI() {
        this.txt_contactus = findViewById(R.id.txt_contactus);
        this.txt_emailid = findViewById(R.id.txt_emailid);
        this.txt_contactus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number is read from the view at click time, so changing the layout text
                // changes the dialled number without code changes.
                intent.setData(Uri.parse("tel:" + ContactUsActivity.this.txt_contactus.getText().toString()));
                ContactUsActivity.this.startActivity(intent);
            }
        });
        this.txt_emailid.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The label comes from the library context's application info rather than from
                    // this activity, and any failure in reading it or starting the chooser is only
                    // logged.
                    int stringId = LibraryApplication.getLibraryApplication().getLibraryContext().getApplicationInfo().labelRes;
                    String title = LibraryApplication.getLibraryApplication().getLibraryContext().getString(stringId);
                    // Spaces are stripped from the label; for example, "My App" becomes "MyApp"
                    // for the subject, the body and the chooser title.
                    String text = title.replace(" ", "");
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("vnd.android.cursor.dir/email");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ContactUsActivity.this.txt_emailid.getText().toString()});
                    intent.putExtra(Intent.EXTRA_SUBJECT, text);
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    ContactUsActivity.this.startActivity(Intent.createChooser(intent, text));
                } catch (Exception e) {
                    e.printStackTrace();
                    EliteSession.eLog.e(ContactUsActivity.MODULE, e.getMessage());
                }
            }
        });
    }

    /**
     * The title feature is requested before setContentView as Android requires, and initUI runs
     * last so the views it looks up are already inflated.
     */
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contact_us);
        super.onCreate(savedInstanceState);
        initUI();
    }
}
