/*
 * Runs a VastLoader end to end against a loopback HTTP server that answers every path with the
 * same InLine document and records the path and query of each request. load builds a fresh loader
 * for each call, idles the main looper while it waits, and asserts exactly one listener callback;
 * failure narrows that to exactly one failure. The tests cover an InLine document, a wrapper
 * followed to the server, and four failure causes with their codes and messages.
 */
package com.adsmogo.interstitial.video.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VastLoaderTest {

    /**
     * The MediaFile text is padded inside CDATA, so the expected bare URL relies on the parser's
     * trim.
     */
    static final String INLINE = "<VAST version=\"2.0\"><Ad id=\"1\"><InLine><AdSystem>t</AdSystem><Creatives><Creative><Linear>"
            + "<MediaFiles><MediaFile type=\"video/mp4\"><![CDATA[ http://media.invalid/ad.mp4 ]]></MediaFile></MediaFiles>"
            + "</Linear></Creative></Creatives></InLine></Ad></VAST>";

    private HttpServer server;
    private String base;
    /** The path and query of each request that the server got. */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    /**
     * Both lists are cleared at the start of each load, so assertions see only the latest load's
     * callbacks.
     */
    private final List<VideoAdsResult> loaded = new ArrayList<>();
    private final List<AdLoadFailure> failed = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Requests are recorded into a blocking queue, so the test thread can wait for requests
        // that the server records on its own thread.
        server.createContext("/", (HttpExchange exchange) -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = INLINE.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The port the system chose is read back here to build the URLs used below.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * tagUri is inserted raw, so an empty string gives a Wrapper with no VASTAdTagURI element at
     * all.
     */
    static String wrapper(String tagUri) {
        return "<VAST version=\"2.0\"><Ad><Wrapper><AdSystem>w</AdSystem>" + tagUri + "</Wrapper></Ad></VAST>";
    }

    /** Loads the document and waits, looping the main thread, until the listener hears back. */
    private void load(String document) throws InterruptedException {
        loaded.clear();
        failed.clear();
        VastLoader loader = new VastLoader(RuntimeEnvironment.getApplication());
        loader.addListener(new VastListener() {
            @Override
            public void onVastLoaded(VideoAdsResult result) {
                loaded.add(result);
            }

            @Override
            public void onVastLoadFailed(AdLoadFailure failure) {
                failed.add(failure);
            }
        });
        loader.loadVastAsync(document);
        // Waits at most about ten seconds and idles the main looper each round so that work posted
        // to it can run.
        for (int i = 0; i < 1000 && loaded.isEmpty() && failed.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one callback: silence fails here, and so does getting both a success and a
        // failure.
        assertEquals(1, loaded.size() + failed.size());
    }

    private AdLoadFailure failure(String document) throws InterruptedException {
        load(document);
        assertEquals(1, failed.size());
        return failed.get(0);
    }

    @Test
    public void inlineDocumentIsLoaded() throws Exception {
        load(INLINE);
        VastResponse response = (VastResponse) loaded.get(0).getVideoAds().get(0);
        assertEquals("http://media.invalid/ad.mp4", response.getMediaUrl());
    }

    @Test
    public void wrapperIsFollowedToItsInline() throws Exception {
        // The newline and spaces around the URL must be trimmed, and the [timestamp] placeholder
        // must be replaced with digits, as the check on the recorded request below proves.
        load(wrapper("<VASTAdTagURI>\n " + base + "/inline?t=[timestamp] </VASTAdTagURI>"));
        VastResponse response = (VastResponse) loaded.get(0).getVideoAds().get(0);
        assertEquals("http://media.invalid/ad.mp4", response.getMediaUrl());
        // The follow-up request must be /inline with t set to digits only.
        assertTrue(requests.poll(5, TimeUnit.SECONDS).matches("/inline\\?t=\\d+"));
    }

    @Test
    public void failuresAreReportedWithTheirCause() throws Exception {
        AdLoadFailure invalid = failure(wrapper(""));
        assertEquals(VastErrorCode.UNEXPECTED_LOADING_ERROR, invalid.getErrorCode());
        assertEquals("Not a valid wrapper response.", invalid.getMessage());

        // Removing the MediaFiles block leaves an InLine with no media URL; the greedy regex
        // matches the whole block because the document contains no newlines.
        assertEquals("No valid Media URL present", failure(INLINE.replaceAll("<MediaFiles>.*</MediaFiles>", "")).getMessage());

        int closedPort;
        // Binding a socket and then closing it yields a port that nothing listens on, so the
        // wrapper's follow-up connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        AdLoadFailure refused = failure(wrapper("<VASTAdTagURI>http://127.0.0.1:" + closedPort + "/</VASTAdTagURI>"));
        // A refused connection is expected to be reported as VAST_LOAD_TIMEOUT rather than as a
        // loading error.
        assertEquals(VastErrorCode.VAST_LOAD_TIMEOUT, refused.getErrorCode());

        String errorUrl = base + "/error?code=303";
        // A 3.0 document holding only an Error has no Ad, so the parser returns no response but
        // keeps the Error URL. The failure is expected to carry that URL as its message and to
        // ping it on the server.
        AdLoadFailure noAd = failure("<VAST version=\"3.0\"><Error><![CDATA[" + errorUrl + "]]></Error></VAST>");
        assertEquals(VastErrorCode.UNEXPECTED_LOADING_ERROR, noAd.getErrorCode());
        assertEquals(errorUrl, noAd.getMessage());
        // Proves that the error ping reached the server with its query intact.
        assertEquals("/error?code=303", requests.poll(5, TimeUnit.SECONDS));
    }
}
