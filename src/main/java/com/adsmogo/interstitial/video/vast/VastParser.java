/*
 * Pull-parses VAST XML from a stream or a string into at most one VastResponse and settles its
 * error URL. Both entry points build a fresh pull parser and share the private loop. The URL from
 * the last parse stays in the field for getResponseUrl, so it must be read right after the parse
 * whose URL is wanted. A base response lends its error URL when the document names none.
 */
package com.adsmogo.interstitial.video.vast;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads one VAST 2.0/3.0 document into a VastResponse for its first Ad. The error URL found on the
 * way is kept for getResponseUrl().
 */
final class VastParser {

    private String responseUrl;

    VastResponse parse(InputStream stream, VastResponse base) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser detect it from the XML declaration or the bytes.
        parser.setInput(stream, null);
        return parse(parser, base);
    }

    VastResponse parseString(String document, VastResponse base) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(document));
        return parse(parser, base);
    }

    /** The document's Error URI, else the base's, else null. */
    String getResponseUrl() {
        return responseUrl;
    }

    private VastResponse parse(XmlPullParser parser, VastResponse base) throws IOException, XmlPullParserException {
        VastResponse response = null;
        String errorUrl = null;
        // Counts Ad start tags; an InLine or Wrapper tag outside any Ad is ignored.
        int ads = 0;

        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // The first closing Ad ends the loop, so tags of later Ads never reach the branches
            // below.
            if (event == XmlPullParser.END_TAG && parser.getName().equals("Ad")) {
                // Only the first Ad is read.
                break;
            }
            if (event != XmlPullParser.START_TAG)
                continue;

            String name = parser.getName();
            if (name.equals("Ad")) {
                ads++;
            } else if (ads > 0 && (name.equals("InLine") || name.equals("Wrapper"))) {
                response = new VastResponse(name.equals("Wrapper"));
            } else if (name.equals("Error")) {
                // The first non-empty Error wins wherever it appears, even outside an Ad. For
                // example, a 3.0 document holding only an Error yields a null response, and
                // getResponseUrl returns that URL.
                String url = parser.nextText().trim();
                if (errorUrl == null && url.length() > 0)
                    errorUrl = url;
            } else if (response != null && name.equals("VASTAdTagURI")) {
                response.vastTagUrl = parser.nextText().trim();
            } else if (response != null && name.equals("MediaFile") && !response.hasMediaUrl()) {
                response.mediaUrl = parser.nextText().trim();
            }
        }

        // Example: with no Error in the document and a base whose errorUrl is X, the result is X;
        // with no Error and no base, it is null.
        responseUrl = errorUrl != null ? errorUrl : base != null ? base.errorUrl : null;
        if (response != null)
            response.errorUrl = responseUrl;
        return response;
    }
}
