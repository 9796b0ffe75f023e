package com.taltadex.downloader.reqresponse;

import com.google.gson.Gson;

/**
 * The login reply, also stored as the login data; field names are the server's JSON keys.
 */
public class LoginResponse extends GenericResponse {

    private String uid;
    private String email;
    private String name;

    /**
     * Malformed JSON makes Gson throw, and an absent key leaves its field null.
     */
    public static LoginResponse create(String json)
    {
        Gson gson=new Gson();
        return gson.fromJson(json,LoginResponse.class);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The setters let a reply be filled in by hand; name has no getter here.
     */
    public void setName(String name) {
        this.name = name;
    }
}
