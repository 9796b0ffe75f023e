package com.taltadex.downloader;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: stored login data opens the download screen, none opens the login screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String loginData = ProjectPrefrence.getSharedPrefrenceData(AppConstants.PROJECT_PREF_DOMAIN, AppConstants.LOGIN_PREF_CONTENT, this);
        // Any stored login value opens the download screen; only null opens login.
        startActivity(new Intent(this, loginData != null ? DownloadActivity.class : LoginActivity.class));
        // Finishing takes the splash off the back stack, so Back does not return to it.
        finish();
    }
}
