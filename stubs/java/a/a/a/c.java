// Stand-in for the YouTube link extractor library (not served here). It fetches the link over HTTP in the background and reads the stand-in page format
// {"title": ..., "streams": [{"itag", "ext", "height", "url"}, ...]} (height -1: audio only).
package a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

public abstract class c {

    public c(Context context) {
    }

    /** Answers on the main thread: the streams by itag and the title, or null, null. */
    protected abstract void onExtractionComplete(SparseArray<d> ytFiles, b videoMeta);

    /**
     * Both flags are ignored in this stub, which gives every listed stream; the library uses them
     * to choose the streams.
     */
    public void extract(final String link, boolean parseDashManifest, boolean includeWebM) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SparseArray<d> files = null;
                b meta = null;
                try {
                    JSONObject page = new JSONObject(new Scanner(new URL(link).openStream(), "UTF-8").useDelimiter("\\A").next());
                    JSONArray streams = page.getJSONArray("streams");
                    files = new SparseArray<>();
                    for (int i = 0; i < streams.length(); i++) {
                        JSONObject stream = streams.getJSONObject(i);
                        files.put(stream.getInt("itag"), new d(stream.getString("url"),
                                new a(stream.getString("ext"), stream.getInt("height"))));
                    }
                    meta = new b(page.getString("title"));
                } catch (Exception e) {
                    files = null;
                }
                final SparseArray<d> ytFiles = files;
                final b videoMeta = meta;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onExtractionComplete(ytFiles, videoMeta);
                    }
                });
            }
        }).start();
    }
}
