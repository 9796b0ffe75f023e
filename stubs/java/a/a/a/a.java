// Stand-in for the YouTube link extractor library (not served here): a stream's format, its file extension and height (-1 for audio only).
package a.a.a;

public class a {

    private final String ext;
    private final int height;

    a(String ext, int height) {
        this.ext = ext;
        this.height = height;
    }

    public String a() {
        return ext;
    }

    public int b() {
        return height;
    }
}
