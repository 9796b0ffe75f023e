/*
 * Serializes an object with no fields, so its JSON body is always {}.
 */
package com.taltadex.downloader.reqresponse;

import com.google.gson.Gson;

public class EmptyRequest {


    public String serialize()
    {
        Gson gson=new Gson();
        return gson.toJson(this);

    }
}
