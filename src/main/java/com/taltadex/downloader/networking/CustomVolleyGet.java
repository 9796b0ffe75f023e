/*
 * Sends a GET request through a shared Volley queue and hands the caller a JSONObject built from
 * the response body, with the response headers merged in under a "headers" key. The constructor
 * stores the URL, one optional extra header and the listener. execute builds a StringRequest whose
 * parseNetworkResponse does the merge; onResponse then parses the merged text again and calls
 * postExecute. Network or parse failures go to onError. An optional progress dialog is shown at
 * the start and dismissed in both callbacks.
 */
package com.taltadex.downloader.networking;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom Volley wrapper (get)
 */
public class CustomVolleyGet {

    private Context context;
    private String headers1;
    private String headers2;
    private String headerValue1;

    /*
    Development Note: Custom Volley Timeout.
    */
    private int requestTimeout = 20 * 1000; // 20 * 1000
    /**
     * These are the retry count and backoff multiplier for DefaultRetryPolicy. With 20000 ms and a
     * multiplier of 1, the first attempt times out after 20 s and the single retry after 40 s,
     * because Volley adds timeout times multiplier before each retry.
     */
    private int requestFailureCount = 1;
    private int backOffMulti = 1;
    private String JSON_URL;
    private String headers3;
    private String headerValue2;
    private String headerValue3;
    private VolleyTaskListener taskListener;
    /**
     * execute shows this when it is non-null. Either callback dismisses it only if it is still
     * showing, so it is not dismissed twice.
     */
    private ProgressDialog mProgDialog;
    private String progressMessage;

    public CustomVolleyGet(VolleyTaskListener taskListener, String JSON_URL, String headers1, String headerValue1, Context context) {
        this.JSON_URL = JSON_URL;
        this.context = context;
        this.taskListener = taskListener;
        this.headers1 = headers1;
        this.headerValue1 = headerValue1;

    }

    public void execute() {
        if (null != mProgDialog) {
            mProgDialog.show();
        }

        // The constructor without a method argument makes this a GET request.
        StringRequest jsonRequest = new StringRequest(JSON_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {

                        Log.d("Custom Volley : ", "Json Response : " + result);
                        if (mProgDialog != null && mProgDialog.isShowing()) {
                            mProgDialog.dismiss();
                        }

                        // The text here is the merged body and headers from parseNetworkResponse.
                        // If it still fails to parse, postExecute receives null, so listeners must
                        // handle a null object.
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        taskListener.postExecute(json);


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
                // The caller's header is added only when both name and value are non-null. Because
                // it is put last, it replaces a default with the same name, such as Accept.
                if (headers1 != null && headerValue1 != null) {
                    params.put(headers1, headerValue1);
                }


                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    Log.d("HEADERS", response.headers + "");

                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    JSONObject requiredJSONObject = new JSONObject(jsonString);
                    // Response headers become a nested object, and any "headers" key already in
                    // the body is overwritten. A body that is not a JSON object throws
                    // JSONException here and reaches onErrorResponse as a ParseError.
                    JSONObject headerJSONObject = new JSONObject(response.headers);
                    requiredJSONObject.put("headers", headerJSONObject);
                    return Response.success(
                            requiredJSONObject.toString(),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }

        };

        // Set time request Timeout
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                requestTimeout,
                requestFailureCount,
                backOffMulti));

        // With caching off, each execute goes to the network instead of returning a stored
        // response.
        jsonRequest.setShouldCache(false);

        // Add the request to the app's one request queue.
        CustomVolley.requestQueue(context).add(jsonRequest);


    }

}
