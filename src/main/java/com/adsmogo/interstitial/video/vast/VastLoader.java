package com.adsmogo.interstitial.video.vast;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads VAST documents over HTTP for the registered listeners. lastResponseUrl holds the URL from
 * the latest parse, and VastLoadTask reads it when it reports a result.
 */
public final class VastLoader {
    ArrayList listeners;
    String lastResponseUrl;
    Context context;

    /**
     * Constructor.
     * 
     * @param ctx Context from host app.
     */
    public VastLoader(Context ctx) {
        listeners = new ArrayList();
        context = ctx;
    }

    /**
     * Fetches Vast response and parses it.
     * 
     * @param vastTagUrl Url from which to Fetch Vast
     * @param base Optional base to inherit from.
     * @return response or null
     * @throws IOException
     * @throws XmlPullParserException
     */
    final VastResponse requestVast(String vastTagUrl, VastResponse base) throws IOException, XmlPullParserException {
        // Follows wrapper responses recursively. Each wrapper is passed as the base for the next
        // parse. The final response must carry a media URL or an XmlPullParserException is thrown.
        // Returns null when the parser yields nothing.
        VastResponse vast = null;
        VastParser parser = new VastParser();
        InputStream stream = null;

        try {
            URL url = new URL(vastTagUrl);
            HttpURLConnection con = (HttpURLConnection)url.openConnection();
            // Both limits are 60000 ms, so one level can wait up to a minute to connect and
            // another minute per read.
            con.setReadTimeout(60000 /* milliseconds */);
            con.setConnectTimeout(60000 /* milliseconds */);
            con.setRequestMethod("GET");
            con.setDoInput(true);

            con.connect();
            stream = con.getInputStream();

            vast = parser.parse(stream, base);
            // Recorded before validation so that error reporting can still use it when the checks
            // below throw.
            lastResponseUrl = parser.getResponseUrl();

            if (vast != null) {
                if (vast.isInvalid())
                    throw new XmlPullParserException("Not a valid wrapper response.");

                if (vast.isWrapper()) {
                    stream.close();
                    // already closed, so the finally block must not close it again
                    stream = null;
                    // Whole seconds since the epoch, e.g. 12345678 ms gives "12345". Both
                    // spellings of the macro are replaced.
                    String dateStamp = String.format("%d", System.currentTimeMillis() / 1000);
                    vastTagUrl = vast.getVastTagUrl().replace("[timestamp]", dateStamp).replace("[TIMESTAMP]", dateStamp);
                    vast = requestVast(vastTagUrl, vast);
                }

                if (vast != null && !vast.hasMediaUrl())
                    throw new XmlPullParserException("No valid Media URL present");
            }

        } finally {
            if (stream != null)
                stream.close();
        }

        return vast;
    }

    /**
     * Adds listener to the list
     * 
     * @param listener
     */
    public final void addListener(VastListener listener) {
        listeners.add(listener);
    }

    /**
     * Loads Vast Xml asynchronously.
     */
    public final void loadVastAsync(String vastTagUrl) {

        VastLoadTask loadTask = new VastLoadTask(this, vastTagUrl);
        loadTask.execute(new String[0]);

    }

}
