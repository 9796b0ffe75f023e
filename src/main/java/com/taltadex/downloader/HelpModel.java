package com.taltadex.downloader;

/**
 * One help step: its text and the URL of its image.
 */
public class HelpModel {

    private String text;
    private String img;

    /**
     * Both values are stored as given, with no null check.
     */
    public HelpModel(String text, String img) {
        this.text = text;
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }
}
