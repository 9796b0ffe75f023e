package com.taltadex.downloader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.taltadex.downloader.reqresponse.LoginResponse;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import server.DownloaderServer;

/** Runs the server stand-in as the JVM's HTTP and HTTPS proxy, trusting its certificate, for each test, and waits for the app's callbacks. */
final class TestServer extends ExternalResource {

    private DownloaderServer server;

    DownloaderServer get() {
        return server;
    }

    @Override
    protected void before() throws IOException {
        // Port 0 takes any free port, so tests don't clash over one.
        server = new DownloaderServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        // HTTPS goes to the tunnel port, which answers CONNECT and passes the bytes on to the TLS
        // side.
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        // Without this, every HTTPS handshake with the server fails on its self-signed
        // certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(DownloaderServer.tls().getSocketFactory());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper, its clock included, until done holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idleFor moves the looper clock on too, so delayed posts run; the sleep lets
            // background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // Checked after done, so a condition met on the last pass still counts.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for a callback");
            }
            Thread.sleep(20);
        }
    }

    /** Volley's network threads now running; each request queue starts its own. */
    static long networkThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /** Opens the main screen with stored login data, once its check with the server is answered. */
    static DownloadActivity openDownloadScreen() throws InterruptedException {
        storeLogin("ann@example.com", "1");
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // getLatestDialog must not be null, because the check is expected to show a dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Stores login data as LoginActivity does after a successful login. */
    static void storeLogin(String email, String uid) {
        LoginResponse login = new LoginResponse();
        login.setEmail(email);
        login.setUid(uid);
        ProjectPrefrence.saveSharedPrefrenceData("DownloaderDomain", "DownloaderLoginData", login.serialize(),
                RuntimeEnvironment.getApplication());
    }
}
