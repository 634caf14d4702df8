/*
 * Screen with two actions: one passes the login username and its type on to PasswordResetActivity,
 * the other opens the help URL from resources in whatever app handles ACTION_VIEW.
 */
package com.calvinia.ott_android.activity.HelpCenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.login.PasswordResetActivity;
import com.calvinia.ott_android.activity.login.VerificationOtpActivity;

/**
 * Login help, opened from the login screen with the typed username and its type ("MOBILE" or
 * "EMAIL"). It offers a password reset for that username, or the help pages.
 */
public class HelpCenterActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);

        // Both extras are read from the launching intent at click time and copied under the same
        // keys; either is null when the caller left it out.
        findViewById(R.id.help_center_reset_password).setOnClickListener(v -> {
            Intent intent = new Intent(this, PasswordResetActivity.class);
            intent.putExtra(VerificationOtpActivity.USERNAME, getIntent().getStringExtra(VerificationOtpActivity.USERNAME));
            intent.putExtra(VerificationOtpActivity.USER_TYPE, getIntent().getStringExtra(VerificationOtpActivity.USER_TYPE));
            startActivity(intent);
        });

        // The same help pages the account tab opens.
        findViewById(R.id.help_center_pages).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.help_url)))));
    }
}
