/*
 * One-shot background GET. doInBackground returns the status code, the IOException, or null, and
 * onPostExecute on the main thread routes that value by its type to the callback given to
 * setCallback.
 */
package com.adsmogo.interstitial.video.vast;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs one URL in the background (the error ping) and hands the HTTP status, or the IOException,
 * to its callback. A null or empty URL fetches nothing.
 */
final class VastFetchTask extends AsyncTask<Integer, Void, Object> {

    private final String url;
    private VastFetchCallback callback;

    VastFetchTask(String url) {
        this.url = url;
    }

    /**
     * Must be called before execute whenever the URL is non-empty, because onPostExecute calls the
     * callback for every non-null result.
     */
    void setCallback(VastFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Integer... params) {
        if (url == null || url.length() == 0)
            return null;
        try {
            // Any IOException from opening, connecting or reading the status, such as a refused
            // connection or a read timeout, is returned instead of thrown, so the main thread
            // receives it as a value.
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setReadTimeout(60000 /* milliseconds */);
            con.setConnectTimeout(60000 /* milliseconds */);
            con.setRequestMethod("GET");
            try {
                // Only the status line is read, never the body; the finally block disconnects
                // whether getResponseCode returned or threw.
                return con.getResponseCode();
            } finally {
                con.disconnect();
            }
        } catch (IOException e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result == null)
            return;
        // Any non-null result is an Integer or an IOException, since doInBackground returns
        // nothing else.
        if (result instanceof Integer)
            callback.onFetched((Integer) result);
        else
            callback.onFailed((IOException) result);
    }
}
