// Stand-in for the Facebook link extractor library (not served here). It fetches the page of the link's host, path and query over plain HTTP (an
// https link too, so it reaches the site stand-in through the HTTP proxy setting) in the background and reads the stand-in page format
// {"title", "thumbnail", "url", "ext"}.
package com.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

public abstract class a_2 {

    /** Called on the main thread with the video found. */
    protected abstract void onExtractionComplete(b fbDownloader);

    /** Called on the main thread when the link can't be read or parsed. */
    protected abstract void onExtractionFail(String error);

    public void Extractor(Context context, final String link) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL given = new URL(link);
                    JSONObject page = new JSONObject(new Scanner(new URL("http", given.getHost(), given.getFile()).openStream(), "UTF-8").useDelimiter("\\A").next());
                    final b video = new b(page.getString("thumbnail"), page.getString("url"),
                            page.getString("ext"), page.getString("title"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onExtractionComplete(video);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onExtractionFail(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
