/*
 * Sends a GET request through the shared Volley queue and passes the raw response body as a String
 * to a VolleyTaskListenerString. Two constructors store the URL, the listener and one or two
 * optional extra headers. execute builds the request, sets the retry policy and queues it; the
 * result arrives later through postExecute or onError. An optional progress dialog is shown at the
 * start and dismissed in either callback.
 */
package com.taltadex.downloader.networking;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom Volley wrapper (get)
 */
public class CustomVolleyString {

    private Context context;
    private String headers1;
    private String headers2;
    private String headerValue1;

    /*
    Development Note: Custom Volley Timeout.
    */
    private int requestTimeout = 20 * 1000; // 20 * 1000
    /**
     * These are the retry count and backoff multiplier: one retry, with its timeout growing from
     * 20 s to 40 s.
     */
    private int requestFailureCount = 1;
    private int backOffMulti = 1;
    private String JSON_URL;
    private String headers3;
    private String headerValue2;
    private String headerValue3;
    private VolleyTaskListenerString taskListener;
    private ProgressDialog mProgDialog;
    private String progressMessage;


    public CustomVolleyString(VolleyTaskListenerString taskListener, String JSON_URL, String headers1, String headerValue1, Context context) {
        this.JSON_URL = JSON_URL;
        this.context = context;
        this.taskListener = taskListener;
        this.headers1 = headers1;
        this.headerValue1 = headerValue1;

    }

    /**
     * Also stores a second header pair, which getHeaders sends only when both its name and value
     * are non-null.
     */
    public CustomVolleyString(VolleyTaskListenerString taskListener, String JSON_URL, String headers1, String headerValue1, String headers2, String headerValue2, Context context) {
        this.JSON_URL = JSON_URL;
        this.context = context;
        this.taskListener = taskListener;
        this.headers1 = headers1;
        this.headers2 = headers2;
        this.headerValue1 = headerValue1;
        this.headerValue2 = headerValue2;
    }


    public void execute() {
        if (null != mProgDialog) {
            mProgDialog.show();
        }

        StringRequest jsonRequest = new StringRequest(Request.Method.GET, JSON_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {

                        if (mProgDialog != null && mProgDialog.isShowing()) {
                            mProgDialog.dismiss();
                        }

                        // The body is passed on unchanged. No JSON parsing happens in this class,
                        // so any format checks are the listener's job.
                        taskListener.postExecute(result);


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        if (mProgDialog != null && mProgDialog.isShowing()) {
                            mProgDialog.dismiss();
                        }
                        taskListener.onError(err);
                    }
                }) {


            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Accept", "application/json");
                // Each extra header goes in after the defaults, so one named Content-Type or
                // Accept replaces that default. If both pairs use the same name, the second wins.
                if (headers1 != null && headerValue1 != null) {
                    params.put(headers1, headerValue1);
                }
                if (headers2 != null && headerValue2 != null) {
                    params.put(headers2, headerValue2);
                }

                return params;
            }


        };

        // Every execute adds to the app's one request queue.
        RequestQueue queue = CustomVolley.requestQueue(context);

        // Caching is not turned off here, so Volley's default caching applies, unlike the
        // JSON-returning GET wrapper.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                requestTimeout,
                requestFailureCount,
                backOffMulti));
//        Add the request to the queue
        queue.add(jsonRequest);


    }

}
