/*
 * Callback pair through which CustomVolleyString delivers the raw response body or a VolleyError.
 */
package com.taltadex.downloader.networking;

import com.android.volley.VolleyError;

public interface VolleyTaskListenerString {

    void postExecute(String json);

    void onError(VolleyError err);

}
