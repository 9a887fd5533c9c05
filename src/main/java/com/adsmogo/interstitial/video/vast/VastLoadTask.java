/*
 * Runs a VAST load off the UI thread and reports the outcome to the loader's listeners.
 * doInBackground calls parseVast, which parses the tag, follows one wrapper hop through
 * VastLoader.requestVast (which recurses through any further wrappers), and returns a
 * VideoAdsResult, an exception or null. onPostExecute runs on the UI thread and turns that object
 * into onVastLoaded calls, or into a VastError wrapped in AdLoadFailure, starting a VastFetchTask
 * on each failure. The task reads and writes the loader's lastResponseUrl and listener list, so
 * that state is shared with VastLoader.
 */
package com.adsmogo.interstitial.video.vast;

import android.os.AsyncTask;

import com.adsmogo.util.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Utility class to load Vast Xml
 *         
 */

final class VastLoadTask extends AsyncTask {

    /**
     * String given to parseString; it is only read in parseVast.
     */
    private String   url;
    private VastLoader loader;

    VastLoadTask(VastLoader loader, String vastTagUrl) {
        this.loader = loader;
        this.url = vastTagUrl;
    }

    /**
     * Never throws: every exception is caught and returned as the result, so onPostExecute tells
     * success from failure by the runtime type of the returned object. It returns null when the
     * parser yields no response.
     */
    private Object parseVast() {

        Object result = null;

        try {

            String vastTagUrl = url;
            L.d("AdsMOGO SDK", "开始加载Vast....");
            VastParser parser = new VastParser();
            VastResponse response = parser.parseString(vastTagUrl, null);
            // Stored before the validity checks, so a later throw here still leaves this URL for
            // the error and the fetch task in onPostExecute.
            loader.lastResponseUrl = parser.getResponseUrl();

            if (response != null) {
                if (response.isInvalid())
                    throw new XmlPullParserException("Not a valid wrapper response.");

                if (response.isWrapper()) {

                    // Seconds since the epoch as a decimal string, e.g. 12345678 ms gives "12345";
                    // both spellings of the macro are replaced.
                    String dateStamp = String.format("%d", System.currentTimeMillis() / 1000);
                    vastTagUrl = response.getVastTagUrl().replace("[timestamp]", dateStamp).replace("[TIMESTAMP]", dateStamp);
                    // requestVast may overwrite lastResponseUrl and can return null, which the
                    // next check lets through, leaving result null.
                    response = loader.requestVast(vastTagUrl, response);

                }

                if (response != null && !response.hasMediaUrl())
                    throw new XmlPullParserException("No valid Media URL present");
            }

            if (response != null) {
                // Wraps the single response in a list under the "videoAds" key.
                Map map = new HashMap();
                List list = new ArrayList();
                list.add(response);
                map.put("videoAds", list);
                result = new VideoAdsResult(map);
                L.d("AdsMOGO SDK", "加载Vast成功....");
            }

        } catch (IOException | XmlPullParserException e) {
            // Both catch blocks store the exception itself; onPostExecute dispatches on its type.
            result = e;
            L.e("AdsMOGO SDK", "加载Vast失败....");
        } catch (Exception e) {
            result = e;
            L.e("AdsMOGO SDK", "加载Vast失败....");
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object... paramArray) {
        return parseVast();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Assigned in each for-loop body before the update clause calls it.
        VastListener listener;
        VastError      error = null;

        // Each registered listener receives the same result object.
        if (result instanceof VideoAdsResult) {
            for (Iterator iter = loader.listeners.iterator(); iter.hasNext(); listener.onVastLoaded((VideoAdsResult)result))
                listener = (VastListener)iter.next();
        } else
        if (result == null) {
            // Null means the parser produced no response; the message is the last response URL,
            // which may itself be null.
            error = new VastError(VastEventType.LOAD, VastErrorCode.UNEXPECTED_LOADING_ERROR, loader.lastResponseUrl);
        } else   	
        if (result instanceof XmlPullParserException) {
            ((XmlPullParserException)result).printStackTrace();
            String message = ((XmlPullParserException)result).getMessage();
            if (message == null)
                message = ((XmlPullParserException)result).toString();
            error = new VastError(VastEventType.LOAD, VastErrorCode.UNEXPECTED_LOADING_ERROR, message);
        } else
        if (result instanceof IOException) {
            ((IOException)result).printStackTrace();
            String message = ((IOException)result).getMessage();
            if (message == null)
                message = ((IOException)result).toString();
            // Any IOException maps to VAST_LOAD_TIMEOUT, with its message or, if that is null, its
            // toString.
            error = new VastError(VastEventType.LOAD, VastErrorCode.VAST_LOAD_TIMEOUT, message);
        } else
        if (result instanceof Exception) {
            ((Exception)result).printStackTrace();
            // Any other exception gets a fixed message instead of its own.
            error = new VastError(VastEventType.LOAD, VastErrorCode.UNKNOWN_ERROR, "Unknown error occurred.");
        }

        if (error != null) {

            // On every failure a VastFetchTask is started for the last response URL before the
            // listeners are told.
            VastFetchTask fetchTask = new VastFetchTask(loader.lastResponseUrl);
            fetchTask.setCallback(new VastFetchCallback(loader, loader.lastResponseUrl));

            fetchTask.execute(new Integer[0]);
            AdLoadFailure failure = new AdLoadFailure(loader.context, error);

            for (Iterator iter1 = loader.listeners.iterator(); iter1.hasNext(); listener.onVastLoadFailed(failure))
                listener = (VastListener)iter1.next();

        }
    }

}
