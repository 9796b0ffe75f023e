/*
 * Sends one JSON POST through Volley and reports the outcome to a VolleyTaskListener. The
 * constructor only stores the URL, body, optional extra header and listener. execute builds the
 * request, sets its timeout and retry rule, and adds it to a queue shared by all instances, so the
 * reply arrives later through postExecute or onError.
 */
package com.taltadex.downloader.networking;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom Volley wrapper (post): sends the JSON body and hands a JSON object reply to the
 * listener; a reply that is not a JSON object goes to onError as a ParseError.
 */
public class CustomVolley {

    private Context context;
    /**
     * Extra header name and value, sent only when both are non-null.
     */
    private String headers1;
    private String headerValue1;

    /**
     * Timeout in milliseconds for the first attempt.
     */
    private int requestTimeout = 20 * 1000; // 20 * 1000
    private int requestFailureCount = 1;
    private int backOffMulti = 1;
    private String JSON_URL;
    private String requestBody;
    private VolleyTaskListener taskListener;
    private static RequestQueue requestQueue;

    public CustomVolley(VolleyTaskListener taskListener, String JSON_URL, String requestBody, String headers1, String headerValue1, Context context) {
        this.JSON_URL = JSON_URL;
        this.requestBody = requestBody;
        this.context = context;
        this.taskListener = taskListener;
        this.headers1 = headers1;
        this.headerValue1 = headerValue1;
    }

    public void execute() {
        JsonRequest<JSONObject> jsonRequest = new JsonRequest<JSONObject>(Request.Method.POST, JSON_URL, requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.d("Custom Volley : ", "Json Response : " + result);
                        // Volley delivers this on the main thread, and only after
                        // parseNetworkResponse has produced a JSONObject.
                        taskListener.postExecute(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        taskListener.onError(err);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // The fixed JSON headers go in first, so an extra header with the same name
                // replaces them.
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Accept", "application/json");
                if (headers1 != null && headerValue1 != null) {
                    params.put(headers1, headerValue1);
                }
                return params;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from the reply's Content-Type header. A body that is valid
                    // JSON but not an object, such as an array, still throws JSONException and
                    // ends in ParseError.
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONObject(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        // DefaultRetryPolicy adds timeout times multiplier after each failed attempt, so with one
        // retry and multiplier 1 there are at most two attempts, the second waiting 20000 + 20000
        // = 40000 ms.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                requestTimeout,
                requestFailureCount,
                backOffMulti));
        // Replies are never written to Volley's cache, so each execute goes to the server.
        jsonRequest.setShouldCache(false);
        requestQueue(context).add(jsonRequest);
    }

    /** The one request queue that every wrapper here adds to, started on first use. */
    static RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            // The application context keeps the long-lived static queue from holding on to the
            // calling screen.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
