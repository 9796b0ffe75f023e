/*
 * Checks that a finished download is reported to the server. A request marked successful in the
 * DownloadManager shadow, plus the completion broadcast, should start SampleService. The test then
 * expects TestServer to record a report carrying the user id from the stored login.
 */
package com.taltadex.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadReportTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void finishedDownloadIsReportedToTheServer() throws Exception {
        TestServer.storeLogin("ann@example.com", "42");
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://media.example/abc123/18.mp4"))
                .setTitle("Mountain Lake")
                .setDescription("Youtube -URL-http://youtube.com/watch?v=abc123");
        long id = dm.enqueue(request);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the queued broadcast delivery on the main looper so the receiver handles it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SampleService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the test creates and starts SampleService
        // itself with the recorded intent.
        Robolectric.buildService(SampleService.class, started).create().startCommand(0, 1);
        TestServer.waitFor(() -> !server.get().reports().isEmpty());

        JsonObject report = server.get().reports().get(0);
        assertEquals("42", report.get("user_id").getAsString());
        assertEquals("Mountain Lake", report.get("video_id").getAsString());
        assertEquals("Youtube ", report.get("click_type").getAsString());
        assertEquals("http://youtube.com/watch?v=abc123", report.get("durl").getAsString());
    }
}
