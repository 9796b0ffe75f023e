// Stand-in for the YouTube link extractor library (not served here): the video's meta data.
package a.a.a;

public class b {

    private final String title;

    b(String title) {
        this.title = title;
    }

    public String a() {
        return title;
    }
}
