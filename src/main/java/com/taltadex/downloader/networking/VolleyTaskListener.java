/*
 * Callback pair through which CustomVolleyGet delivers a JSONObject, possibly null, or a
 * VolleyError.
 */
package com.taltadex.downloader.networking;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyTaskListener {

    void postExecute(JSONObject json);

    void onError(VolleyError err);

}
