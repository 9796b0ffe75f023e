/*
 * Drives the Google sign-in flow of the login screen. signIn taps the control, takes the request
 * the screen started, and returns a result for it as the sign-in activity would. A successful
 * sign-in must send the push token and the display name to the server, store the server's login
 * reply in shared preferences, open the download screen and finish. A cancelled sign-in must show
 * no dialog, send nothing and store nothing. A login that the server refuses because its email is
 * empty must store nothing and stay on the login screen.
 */
package com.taltadex.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.taltadex.downloader.reqresponse.LoginResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Taps the sign-in control and feeds the sign-in service's answer back. */
    private void signIn(int resultCode, Intent answer) {
        activity.findViewById(R.id.gmaillogin).performClick();
        // The started sign-in request has to be taken first, since receiveResult returns the
        // answer for that exact intent.
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, resultCode, answer);
    }

    private static Intent account(String email) throws Exception {
        // Builds the account from JSON through the library's zab method; expirationTime is one
        // hour from now in epoch seconds, so the token is not yet expired.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"email\":\"" + email + "\",\"displayName\":\"Ann Lee\","
                + "\"tokenId\":\"token\",\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600) + ","
                + "\"obfuscatedIdentifier\":\"ann\",\"grantedScopes\":[\"email\"]}");
        // The screen reads the sign-in outcome from these two extras; RESULT_SUCCESS marks a
        // successful sign-in.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    private static String storedLogin() {
        // Null until a login has been saved under this preference file and key.
        return ProjectPrefrence.getSharedPrefrenceData("DownloaderDomain", "DownloaderLoginData", org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void signInLogsInWithTheServerAndOpensDownloads() throws Exception {
        // Hands the messaging service a push token first, so the later login request can carry it
        // as fcm_id.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-token");
        signIn(Activity.RESULT_OK, account("ann@example.com"));
        TestServer.waitFor(() -> storedLogin() != null);

        assertEquals("push-token", server.get().logins().get(0).get("fcm_id").getAsString());
        assertEquals("Ann Lee", server.get().logins().get(0).get("user_fullname").getAsString());
        LoginResponse stored = LoginResponse.create(storedLogin());
        // The server gives uids from a counter of distinct emails, so the first email of a fresh
        // server gets 1.
        assertEquals("1", stored.getUid());
        assertEquals("ann@example.com", stored.getEmail());
        assertEquals(DownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSignInSendsNothing() throws Exception {
        signIn(Activity.RESULT_CANCELED, null);
        // Nothing was sent, so no progress dialog was ever created.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.get().logins().isEmpty());
        assertNull(storedLogin());
    }

    @Test
    public void refusedLoginStaysOnLoginScreen() throws Exception {
        // An empty email makes the server answer login.php with status 0, a refusal.
        signIn(Activity.RESULT_OK, account(""));
        // A dialog must have been shown for the request; the wait ends once it is hidden after the
        // refusal is handled.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.get().logins().size());
        assertNull(storedLogin());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
