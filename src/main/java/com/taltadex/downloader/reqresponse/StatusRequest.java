/*
 * Builds a four-field JSON body with Gson from values given to the constructor.
 */
package com.taltadex.downloader.reqresponse;

import com.google.gson.Gson;

public class StatusRequest {

    private String user_id;
    private String video_id;
    private String click_type;
    /**
     * Has no getter or setter, yet Gson reads fields directly, so it is still written out; only
     * the constructor can set it.
     */
    private String durl;

    public StatusRequest(String user_id, String video_id, String click_type, String durl)
    {
        this.user_id=user_id;
        this.video_id=video_id;
        this.click_type=click_type;
        this.durl=durl;
    }

    public String getClick_type() {
        return click_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String serialize()
    {
        Gson gson=new Gson();
        // Null fields are left out of the JSON.
        return gson.toJson(this);

    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
