/*
 * Sends one POST request for a page of records through the application's shared Volley queue. It
 * reports either the raw response text or the error's string form to a MyListener. The constructor
 * stores the listener and sends the request at once, so creating the object is the whole call.
 * Callbacks arrive later on Volley's delivery thread, which is the main thread by default.
 */
package com.fenneno.cmspinner;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fenneno.cmspinner.SFT.MyApplication;

public class callApi {

    public MyListener listener;
    RequestQueue queue;

    public callApi(Context context, String eventName, String startRecord, String endRecord, MyListener listener) {
        this.listener = listener;
        adManagerContext(context, eventName, startRecord, endRecord);
    }

    public void adManagerContext(Context context, String eventName, String startRecord, String endRecord) {

        // The app's one RequestQueue, so no dispatcher threads are started for each request.
        queue = MyApplication.getInstance().getRequestQueue();
        // Parameters go in the query string, not the POST body, and eventName must already be
        // URL-encoded by the caller.
        String url = "https://videodata.example/getVideoData.php?name=" + eventName + "&bundle=" + context.getPackageName() + "&start=" + startRecord + "&end=" + endRecord;

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    // String concatenation turns the VolleyError into text through its toString.
                    listener.onFail("" + error);
                }
            }
        });
        // Each attempt times out after 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    public interface MyListener {
        void onSuccess(String message);

        void onFail(String error);
    }

}
