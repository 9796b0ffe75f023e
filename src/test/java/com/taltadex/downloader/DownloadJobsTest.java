/*
 * Drives the download screen's two buttons against TestServer and reads the results from
 * Robolectric's DownloadManager, dialog and toast shadows. Each test types a link and clicks
 * through the download helper. It then checks the queued requests' URI, title, description and
 * destination, or the alert or toast that refused the link. setUp grants storage permission so
 * that accepted links reach DownloadManager.
 */
package com.taltadex.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    @Rule
    public final TestServer server = new TestServer();
    private DownloadActivity activity;
    private ShadowDownloadManager downloads;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = TestServer.openDownloadScreen();
        downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Types the link, taps the button and waits until the screen has answered. */
    private void download(String link, int button) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.urlET)).setText(link);
        // Clearing earlier dialogs and toasts makes the wait below and the alert helper see only
        // what this click produced.
        ShadowDialog.reset();
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        // Waits until the latest dialog is something other than a progress dialog, such as an
        // alert, or until a toast has been shown.
        TestServer.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || ShadowToast.getLatestToast() != null);
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private DownloadManager.Request request(int i) {
        return downloads.getRequest(i);
    }

    @Test
    public void videoEnqueuesTheFirstMp4Of360OrMore() throws Exception {
        download("https://www.youtube.com/watch?v=abc123", R.id.downVideo);

        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://media.example/abc123/18.mp4", shadowOf(request(0)).getUri().toString());
        assertEquals("Mountain Lake", shadowOf(request(0)).getTitle().toString());
        assertEquals("Youtube -URL-http://youtube.com/watch?v=abc123", shadowOf(request(0)).getDescription().toString());
        assertTrue(shadowOf(request(0)).getDestination().getPath().endsWith("/Download/Downloader/Mountain Lakeyoutube.mp4"));
        assertEquals("Check download progress in notification bar.", alert());
    }

    @Test
    public void audioEnqueuesEveryAudioOnlyStream() throws Exception {
        download("http://youtu.be/xyz789", R.id.downAudio);

        assertEquals(2, downloads.getRequestCount());
        assertEquals("http://media.example/xyz789/139.m4a", shadowOf(request(0)).getUri().toString());
        assertTrue(shadowOf(request(0)).getDestination().getPath().endsWith("/City Night Walkyoutube.m4a"));
        assertEquals("http://media.example/xyz789/250.webm", shadowOf(request(1)).getUri().toString());
        assertTrue(shadowOf(request(1)).getDestination().getPath().endsWith("/City Night Walkyoutube.webm"));
        assertEquals("Youtube -URL-http://www.youtube.com/watch?v=xyz789", shadowOf(request(1)).getDescription().toString());
    }

    @Test
    public void facebookVideoIsEnqueuedFromItsPage() throws Exception {
        download("https://www.facebook.com/video.php?v=1001", R.id.downVideo);

        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://media.example/fb/1001.mp4", shadowOf(request(0)).getUri().toString());
        // A Facebook title is a number, a space, then the page's title.
        assertTrue(shadowOf(request(0)).getTitle().toString().matches("\\d+ Beach"));
        assertTrue(shadowOf(request(0)).getDestination().getPath().matches(".*/Download/Downloader/\\d+ Beachfacebook\\.mp4"));
        assertEquals("Facebook -URL-https://www.facebook.com/video.php?v=1001", shadowOf(request(0)).getDescription().toString());

        download("https://m.facebook.com/ann/videos/1002", R.id.downVideo);
        assertEquals(2, downloads.getRequestCount());
        assertEquals("http://media.example/fb/1002.mp4", shadowOf(request(1)).getUri().toString());
        assertTrue(shadowOf(request(1)).getTitle().toString().matches("\\d+ Birthday http://media\\.example/fb/1002\\.jpg"));
        assertTrue(shadowOf(request(1)).getDestination().getPath().matches(".*/Download/Downloader/\\d+ Birthday httpmedia\\.examplefb1002\\.jpgfacebook\\.mp4"));
        assertEquals("Facebook -URL-https://m.facebook.com/ann/videos/1002", shadowOf(request(1)).getDescription().toString());

        download("https://www.facebook.com/ann/videos/404", R.id.downVideo);
        assertEquals("Enter valid video URL", alert());
    }

    @Test
    public void checksBeforeAnyDownload() throws Exception {
        // Recorded first so the end can show that the count from TestServer.networkThreads() is
        // unchanged after every refused link.
        long threads = TestServer.networkThreads();
        // Links are tried in turn: empty, without http, a site other than YouTube or Facebook,
        // audio for Facebook, and an unknown YouTube id. Each gets its own alert.
        download("", R.id.downVideo);
        assertEquals("Enter valid video URL", alert());
        download("www.youtube.com/watch?v=abc123", R.id.downVideo);
        assertEquals("Enter valid video URL containing http", alert());
        download("http://vimeo.com/123", R.id.downVideo);
        assertEquals("Enter social site video URL", alert());
        download("http://www.facebook.com/video.php?v=1001", R.id.downAudio);
        assertEquals("Audio does not support for facebook URL", alert());
        download("http://www.youtube.com/watch?v=nosuch", R.id.downVideo);
        assertEquals("Enter valid video URL", alert());

        // A file already at the destination the abc123 link would get makes the screen refuse it
        // with the already string.
        File done = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Downloader/Mountain Lakeyoutube.mp4");
        done.getParentFile().mkdirs();
        assertTrue(done.createNewFile());
        download("http://www.youtube.com/watch?v=abc123", R.id.downVideo);
        assertEquals(activity.getString(R.string.already), alert());

        // With "enabledownload" at "0", even a valid YouTube link is refused with this exact
        // message, trailing space included.
        server.get().settings().addProperty("enabledownload", "0");
        download("http://www.youtube.com/watch?v=xyz789", R.id.downAudio);
        assertEquals("Enter social site valid video URL ", alert());

        server.get().settings().addProperty("enabledownload", "1");
        // With the permission denied, both sites end in a toast rather than an alert, and no
        // request reaches DownloadManager.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download("http://www.youtube.com/watch?v=xyz789", R.id.downVideo);
        assertEquals("Please grant storage permission and retry to download", ShadowToast.getTextOfLatestToast());
        download("http://www.facebook.com/video.php?v=1001", R.id.downVideo);
        assertEquals("Please grant storage permission and retry to download", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());
        assertEquals(threads, TestServer.networkThreads());
    }
}
