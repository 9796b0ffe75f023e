/*
 * Opens the download screen against TestServer and checks how it uses the server's reply. The hint
 * text and the ytube button's visibility follow the settings, and an unreachable server ends in
 * the server_issue alert.
 */
package com.taltadex.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityCheckTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void checkAppliesTheServersSettings() throws Exception {
        server.get().settings().addProperty("enableytube", "1");
        server.get().settings().addProperty("hint", "Paste a link here");
        DownloadActivity activity = TestServer.openDownloadScreen();

        assertEquals("Paste a link here", ((EditText) activity.findViewById(R.id.urlET)).getHint().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ytube).getVisibility());
    }

    @Test
    public void serverDownGivesTheServerIssueAlert() throws Exception {
        // The server is stopped before the screen exists, and the screen is built directly with a
        // stored login rather than through openDownloadScreen. The alert appears only after the
        // failed call returns, so the test waits for it.
        server.get().stop();
        TestServer.storeLogin("ann@example.com", "1");
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(activity.getString(R.string.server_issue),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
