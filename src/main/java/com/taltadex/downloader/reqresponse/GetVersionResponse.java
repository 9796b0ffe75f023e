/*
 * Adds a version string to the base reply and parses or writes the combined JSON.
 */
package com.taltadex.downloader.reqresponse;

import com.google.gson.Gson;

public class GetVersionResponse extends GenericResponse {

    private String version;

    /**
     * The result is a GetVersionResponse, so getMessage and getStatus work on it too.
     */
    public static GetVersionResponse create(String json)
    {
        Gson gson=new Gson();
        return gson.fromJson(json,GetVersionResponse.class);
    }


    public String getVersion() {
        return version;
    }

    @Override
    public String serialize()
    {
        Gson gson=new Gson();
        return gson.toJson(this);

    }


    public void setVersion(String version) {
        this.version = version;
    }
}
