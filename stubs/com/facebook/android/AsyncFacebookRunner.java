/*
 * Stand-in for Facebook's Graph requests; the service is not rebuilt. request() posts nowhere: it
 * logs the request and hands the listener a reply built from what it was given.
 */
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

    private static final String TAG = "AsyncFacebookRunner";
    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    /**
     * Runs on the caller's thread and answers before returning; the library's runner makes the
     * request on a new thread.
     */
    public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener) {
        if (!facebook.isSessionValid()) {
            listener.onFacebookError(new FacebookError("No valid session for " + graphPath));
            return;
        }
        JSONObject reply = new JSONObject();
        try {
            reply.put("path", graphPath);
            for (String key : parameters.keySet()) {
                reply.put(key, parameters.getString(key));
            }
        } catch (JSONException e) {
            listener.onFacebookError(new FacebookError(e.getMessage()));
            return;
        }
        Log.i(TAG, httpMethod + " " + graphPath + " " + reply);
        listener.onComplete(reply.toString());
    }

    public interface RequestListener {
        void onComplete(String response);

        void onIOException(IOException e);

        void onFileNotFoundException(FileNotFoundException e);

        void onMalformedURLException(MalformedURLException e);

        void onFacebookError(FacebookError e);
    }
}
