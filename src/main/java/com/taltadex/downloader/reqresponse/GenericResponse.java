/*
 * Base reply shape: a message and an integer status, read from and written to JSON with Gson by
 * field name.
 */
package com.taltadex.downloader.reqresponse;

import com.google.gson.Gson;

import java.io.Serializable;

public class GenericResponse implements Serializable {

    private String message;
    /**
     * Stays 0 when the JSON has no status key, since it is a primitive.
     */
    private int status;

    public static GenericResponse create(String json)
    {
        Gson gson=new Gson();
        return gson.fromJson(json,GenericResponse.class);
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String serialize()
    {
        Gson gson=new Gson();
        return gson.toJson(this);

    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
