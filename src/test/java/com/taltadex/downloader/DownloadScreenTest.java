/*
 * Exercises the download screen's buttons other than the two download ones: the web page round
 * trip, paste and clear, share, the Help and My Downloads links, and logout. setUp turns
 * "enableytube" on so the ytube button is shown. Results are read from the started intents, toasts
 * and alerts that Robolectric records.
 */
package com.taltadex.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {

    @Rule
    public final TestServer server = new TestServer();
    private DownloadActivity activity;
    private EditText urlET;

    @Before
    public void setUp() throws Exception {
        server.get().settings().addProperty("enableytube", "1");
        activity = TestServer.openDownloadScreen();
        urlET = activity.findViewById(R.id.urlET);
    }

    private String nextScreen() {
        // Each call takes the next recorded start, so successive calls see the screens in the
        // order they were opened.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void webPageLinkBringsTheCopiedUrlBack() {
        activity.findViewById(R.id.ytube).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://m.youtube.com/", open.getStringExtra("storeUrl"));

        // The page is built from the very intent the download screen sent. No navigation happens
        // in the test, so the URL handed back is the storeUrl itself.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        page.findViewById(R.id.copyLink).performClick();
        assertTrue(page.isFinishing());
        // Hands the page's result code and intent back to the download screen as the reply to its
        // request.
        shadowOf(activity).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("http://m.youtube.com/", urlET.getText().toString());
    }

    @Test
    public void pasteFillsTheFieldAndClearEmptiesIt() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "http://youtu.be/abc123"));
        activity.findViewById(R.id.pasteTv).performClick();
        assertEquals("http://youtu.be/abc123", urlET.getText().toString());

        View clear = activity.findViewById(R.id.clearText);
        // The clear button shows while the field has text and becomes GONE once clearing empties
        // it.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", urlET.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void shareOffersMatchingAppsOnly() {
        activity.findViewById(R.id.share).performClick();
        // When no app answers ACTION_SEND for text/plain, the screen shows this toast instead of a
        // chooser.
        assertEquals("No apps to share !", ShadowToast.getTextOfLatestToast());

        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.ShareActivity";
        // Registering one app for that intent makes the next tap start a chooser whose wrapped
        // intent names that app's component and carries share_text.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), whatsapp);
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.whatsapp", target.getComponent().getPackageName());
        assertEquals(activity.getString(R.string.share_text), target.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linksOpenHelpAndMyDownloads() {
        activity.findViewById(R.id.helpTv).performClick();
        assertEquals(HelpActivity.class.getName(), nextScreen());
        activity.findViewById(R.id.downloads).performClick();
        assertEquals(MyDownloadsActivity.class.getName(), nextScreen());
    }

    @Test
    public void logoutIsRefusedWhileDownloading() {
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request running = new DownloadManager.Request(Uri.parse("http://media.example/abc123/18.mp4"));
        dm.enqueue(running);
        // One download in STATUS_RUNNING is enough for the screen to refuse logout with this
        // alert.
        shadowOf(running).setStatus(DownloadManager.STATUS_RUNNING);
        activity.findViewById(R.id.logout).performClick();
        assertEquals("You can not logout because your download is in progress now.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void logoutSignsOutAndForgetsTheLogin() throws Exception {
        activity.findViewById(R.id.logout).performClick();
        // The screen finishes only after an asynchronous step, so the test polls. Afterwards the
        // stored login is gone and the login screen is the next one started.
        TestServer.waitFor(() -> activity.isFinishing());
        assertNull(ProjectPrefrence.getSharedPrefrenceData("DownloaderDomain", "DownloaderLoginData", activity));
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }
}
