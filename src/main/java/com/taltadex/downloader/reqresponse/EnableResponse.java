/*
 * Parses a JSON reply into the four string fields plus the message and status inherited from
 * GenericResponse, and can write them back out.
 */
package com.taltadex.downloader.reqresponse;

import com.google.gson.Gson;

public class EnableResponse extends GenericResponse {

    private String enabledownload;
    private String enableytube;
    private String hint;
    private String urll;

    /**
     * Gson matches keys to field names exactly; a key absent from the JSON leaves that field null.
     */
    public static EnableResponse create(String json)
    {
        Gson gson=new Gson();
        return gson.fromJson(json,EnableResponse.class);
    }

    public String getEnabledownload() {
        return enabledownload;
    }

    public String getEnableytube() {
        return enableytube;
    }

    public String getHint() {
        return hint;
    }

    public String getUrll() {
        return urll;
    }

    @Override
    public String serialize()
    {
        // Output carries the inherited message and status keys as well as the four fields declared
        // here.
        Gson gson=new Gson();
        return gson.toJson(this);

    }

    public void setEnabledownload(String enabledownload) {
        this.enabledownload = enabledownload;
    }

    public void setEnableytube(String enableytube) {
        this.enableytube = enableytube;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setUrll(String urll) {
        this.urll = urll;
    }
}
