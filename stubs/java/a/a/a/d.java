// Stand-in for the YouTube link extractor library (not served here): one stream, its URL and format.
package a.a.a;

public class d {

    private final String url;
    private final a format;

    d(String url, a format) {
        this.url = url;
        this.format = format;
    }

    public String a() {
        return url;
    }

    public a b() {
        return format;
    }
}
