/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecorelib.core.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.elitecorelib.core.LibraryApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The SDK's SMS reader: stores the PIN digits of an incoming SMS under "otpVerificationCode". */
public class OTPReadReceiver extends BroadcastReceiver {
    private static final Pattern PIN = Pattern.compile("\\d{4,8}");

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        for (SmsMessage message : messages) {
            Matcher pin = PIN.matcher(String.valueOf(message.getMessageBody()));
            if (pin.find()) {
                LibraryApplication.getLibraryApplication().getlibrarySharedPreferences().saveString("otpVerificationCode", pin.group());
            }
        }
    }
}
