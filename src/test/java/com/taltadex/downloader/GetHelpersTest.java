/*
 * Checks the two GET helpers: CustomVolleyGet, which hands on a JSONObject, and
 * CustomVolleyString, which hands on the raw text. Both run against the server that the TestServer
 * rule puts in place as the proxy. The two listeners push whatever arrives, result or error, onto
 * one shared list. answer() runs the main looper until that list has an entry and takes the oldest
 * one, so each execute() is paired with one answer(). Each test checks a success and then a
 * failure. It also checks that the failing request leaves the count of Volley network threads as
 * it was before that request.
 */
package com.taltadex.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.taltadex.downloader.networking.CustomVolleyGet;
import com.taltadex.downloader.networking.CustomVolleyString;
import com.taltadex.downloader.networking.VolleyTaskListener;
import com.taltadex.downloader.networking.VolleyTaskListenerString;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetHelpersTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Filled by both listeners in arrival order; answer() removes from the front, so results are
     * matched to requests only because each test has one request outstanding at a time.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * A success adds the JSONObject and a failure adds the VolleyError, so the test tells the
     * outcomes apart by their type alone.
     */
    private final VolleyTaskListener json = new VolleyTaskListener() {
        public void postExecute(JSONObject result) {
            answers.add(result);
        }

        public void onError(VolleyError err) {
            answers.add(err);
        }
    };

    private final VolleyTaskListenerString text = new VolleyTaskListenerString() {
        public void postExecute(String result) {
            answers.add(result);
        }

        public void onError(VolleyError err) {
            answers.add(err);
        }
    };

    /**
     * Waits through TestServer.waitFor, which idles the main looper in 20 ms steps and fails the
     * test after about ten seconds without an entry.
     */
    private Object answer() throws InterruptedException {
        TestServer.waitFor(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    @Test
    public void getAsJsonHandsOnTheBodyWithItsHeaders() throws Exception {
        new CustomVolleyGet(json, AppConstants.HELP_URL, null, null, RuntimeEnvironment.getApplication()).execute();
        JSONObject body = (JSONObject) answer();
        // 101 is the server's success status, and the help data holds three steps under result.
        assertEquals(101, body.getInt("status"));
        assertEquals(3, body.getJSONArray("result").length());
        // The body is expected to carry the response headers under headers, next to the server's
        // own fields.
        assertEquals("application/json", body.getJSONObject("headers").getString("Content-type"));

        long threads = TestServer.networkThreads();
        // A request that is expected to fail, so only onError is called and a VolleyError lands in
        // the list.
        new CustomVolleyGet(json, AppConstants.GETVERSION_URL, null, null, RuntimeEnvironment.getApplication()).execute();
        assertTrue(answer() instanceof VolleyError);
        // The thread count taken just before the failing request must be unchanged after it, so
        // the failure leaves no extra NetworkDispatcher threads running.
        assertEquals(threads, TestServer.networkThreads());
    }

    @Test
    public void getAsTextHandsOnTheBody() throws Exception {
        // The text helper passes the body on unparsed, so the test parses it itself; the check
        // answer includes the server's settings, among them hint.
        new CustomVolleyString(text, AppConstants.CHECK_URL + "?user_email=ann@example.com", null, null, RuntimeEnvironment.getApplication()).execute();
        assertTrue(new JSONObject((String) answer()).getString("hint").startsWith("Paste"));

        long threads = TestServer.networkThreads();
        // A watch page for a video id the server has no entry for, so this request is expected to
        // end in onError.
        new CustomVolleyString(text, "http://www.youtube.com/watch?v=nosuch", null, null, RuntimeEnvironment.getApplication()).execute();
        assertTrue(answer() instanceof VolleyError);
        assertEquals(threads, TestServer.networkThreads());
    }
}
