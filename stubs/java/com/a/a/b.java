// Stand-in for the Facebook link extractor library (not served here): the video found on a page.
package com.a.a;

public class b {

    private final String thumbnail;
    private final String url;
    private final String ext;
    private final String title;

    b(String thumbnail, String url, String ext, String title) {
        this.thumbnail = thumbnail;
        this.url = url;
        this.ext = ext;
        this.title = title;
    }

    public String a() {
        return thumbnail;
    }

    public String b() {
        return url;
    }

    public String c() {
        return ext;
    }

    public String d() {
        return title;
    }
}
