/*
 * Wraps one email as a Gson-built JSON request body.
 */
package com.taltadex.downloader.reqresponse;

import com.google.gson.Gson;

public class CheckDownloadRequest {

    /**
     * Sent under the key user_email, so renaming the field changes the JSON.
     */
    private String user_email;

    public CheckDownloadRequest(String user_email)
    {
        this.user_email=user_email;
    }

    public String getUser_email() {
        return user_email;
    }

    public String serialize()
    {
        Gson gson=new Gson();
        return gson.toJson(this);

    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }


}
