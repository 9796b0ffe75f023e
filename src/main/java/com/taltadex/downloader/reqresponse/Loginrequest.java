/*
 * Carries five login fields that Gson writes as a JSON object keyed by the field names; values are
 * set through the constructor and may be changed by the setters before serialize is called.
 */
package com.taltadex.downloader.reqresponse;

import com.google.gson.Gson;

public class Loginrequest {

    /**
     * These names are the JSON keys, so they must match what the receiving side expects; renaming
     * one silently changes the payload.
     */
    private String user_fullname;
    private String fcm_id;
    private String user_email;
    private String app_version;
    private String device_os;

    /**
     * All five arguments are strings, so swapping two compiles silently; keep calls in this
     * exact order.
     */
    public Loginrequest(String user_fullname, String fcm_id, String user_email, String app_version, String device_os) {

        this.user_fullname = user_fullname;
        this.fcm_id = fcm_id;
        this.user_email = user_email;
        this.app_version = app_version;
        this.device_os = device_os;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getDevice_os() {
        return device_os;
    }

    public String getFcm_id() {
        return fcm_id;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public String serialize()
    {
        Gson gson=new Gson();
        // Fields left null are dropped from the output, as a default Gson skips nulls.
        return gson.toJson(this);

    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice_os(String device_os) {
        this.device_os = device_os;
    }

    public void setFcm_id(String fcm_id) {
        this.fcm_id = fcm_id;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public void setUser_fullname(String user_fullname) {
        this.user_fullname = user_fullname;
    }
}
