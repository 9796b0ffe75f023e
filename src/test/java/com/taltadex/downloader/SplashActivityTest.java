/*
 * Checks the splash screen's routing. With nothing saved under the login preference key it opens
 * the login screen. With a serialized LoginResponse saved there it opens the download screen.
 */
package com.taltadex.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.taltadex.downloader.reqresponse.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String nextScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutStoredLoginOpensLogin() {
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void withStoredLoginOpensDownloads() {
        LoginResponse login = new LoginResponse();
        login.setEmail("ann@example.com");
        login.setUid("7");
        // This is the same preference file and key that LoginActivityTest reads the stored login
        // from.
        ProjectPrefrence.saveSharedPrefrenceData("DownloaderDomain", "DownloaderLoginData", login.serialize(),
                RuntimeEnvironment.getApplication());
        assertEquals(DownloadActivity.class.getName(), nextScreen());
    }
}
