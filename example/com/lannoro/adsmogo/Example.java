/*
 * Drives the three script-facing modules, the Messenger service and the VAST loader in one
 * Robolectric run, and prints each answer instead of asserting it. The js helper wraps JSON params
 * in a module context whose success and error callbacks print, then hands that context to one
 * module method. The run then seeds the shared preferences, starts and binds the service, and
 * sends it an attach, a package query and a detach through its Messenger. Last, it loads a wrapper
 * that points at a local HTTP server. The main looper is idled after each phase, so posted
 * callbacks and replies print before the next phase starts.
 */
package com.lannoro.adsmogo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.adsmogo.interstitial.video.vast.AdLoadFailure;
import com.adsmogo.interstitial.video.vast.VastListener;
import com.adsmogo.interstitial.video.vast.VastLoader;
import com.adsmogo.interstitial.video.vast.VastResponse;
import com.adsmogo.interstitial.video.vast.VideoAdsResult;
import com.ralnevio.engine.AdConstants;
import com.ralnevio.engine.AdService;
import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Plays the hosts' part, under Robolectric: a JS-bridge host calling the three modules, Android
 * starting and binding AdService, and the ad SDK loading a VAST wrapper. Not a test; run it with
 * mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * The Robolectric main looper. Nothing posted to it runs until idle() is called on its shadow,
     * which is why the run idles it after each phase and inside the wait loop.
     */
    private static final Looper MAIN = Looper.getMainLooper();

    /** Calls one jsmethod_ as the host does and prints what the JS callback receives. */
    private static void js(String name, Consumer<UZModuleContext> method, String params) throws Exception {
        // The anonymous subclass replaces both callbacks with a print, so the deleteCallback flag
        // has no effect and each answer the method gives prints one line.
        final UZModuleContext context = new UZModuleContext(new JSONObject(params)) {
            @Override
            public void success(JSONObject ret, boolean deleteCallback) {
                System.out.println("JS " + name + " ret " + ret);
            }

            @Override
            public void error(JSONObject ret, JSONObject err, boolean deleteCallback) {
                System.out.println("JS " + name + " err " + err);
            }
        };
        // The method runs synchronously here; anything it posts to the main thread prints only at
        // the next idle.
        method.accept(context);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UZWebView webView = new UZWebView(activity);

        AdsMogoBannerModule banner = new AdsMogoBannerModule(webView);
        // This call comes before initBanner, so it prints the answer the module gives before init;
        // AdsMogoBannerModuleTest expects status false and the null-layout message for it.
        js("banner.showBanner", banner::jsmethod_showBanner, "{position: 'left_top'}");
        js("banner.initBanner", banner::jsmethod_initBanner, "{mogoId: 'banner-id', position: 'center_bottom', margin: 8}");
        js("banner.setListener", banner::jsmethod_setListener, "{}");

        AdsMogoInterstitialModule interstitial = new AdsMogoInterstitialModule(webView);
        js("interstitial.initInterstitial", interstitial::jsmethod_initInterstitial, "{mogoId: 'interstitial-id'}");
        js("interstitial.setListener", interstitial::jsmethod_setListener, "{}");
        js("interstitial.showInterstitial", interstitial::jsmethod_showInterstitial, "{isWait: true}");
        js("interstitial.cancelWaitShow", interstitial::jsmethod_cancelWaitShow, "{}");

        adsMogoSplashModule splash = new adsMogoSplashModule(webView);
        js("splash.Init", splash::jsmethod_Init, "{mogoId: 'splash-id', position: 'top'}");
        js("splash.setListener", splash::jsmethod_setListener, "{}");
        // Runs the listener events that the setListener calls posted to the main thread, so they
        // print here.
        shadowOf(MAIN).idle();

        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the enabled flag and the publisher id are stored
        // before the service below is created.
        app.getSharedPreferences(AdConstants.PREFS_NAME, 0).edit()
                .putBoolean(AdConstants.KEY_SDK_ENABLED, true).putString(AdConstants.KEY_PUB_ID, "pub-example").commit();
        // Registered before the service starts, so a stop broadcast sent at any point in the run
        // is printed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("broadcast " + intent.getAction());
            }
        }, new IntentFilter(AdConstants.ACTION_SERVICE_STOPPED));
        // startCommand(0, 1) delivers one start with no flags and start id 1 before the binding
        // below.
        AdService service = Robolectric.buildService(AdService.class).create().startCommand(0, 1).get();
        // The binder from onBind is wrapped directly, so no system binding is involved and the
        // Intent can be empty.
        Messenger messenger = new Messenger(service.onBind(new Intent()));
        // Replies arrive on the main looper, so they print only when the looper is idled.
        Messenger client = new Messenger(new Handler(MAIN) {
            @Override
            public void handleMessage(Message msg) {
                System.out.println("AdService replied " + msg.what);
            }
        });
        // setData is given this same Bundle for all three messages; only the package query reads
        // packageName, which here is the app's own package.
        Bundle query = new Bundle();
        query.putString("packageName", app.getPackageName());
        // The order matters. Attach adds the client to the list, the query is then answered, and
        // the detach removes the client; because it was the only client, IncomingHandler takes the
        // replyAndStopSelf path.
        for (int what : new int[] {AdService.MSG_ATTACH_SERVICE, AdConstants.MSG_IS_PACKAGE_INSTALLED, AdService.MSG_DETACH_SERVICE}) {
            Message message = Message.obtain(null, what);
            message.setData(query);
            // IncomingHandler also uses replyTo as the key of its client list, so the attach and
            // the detach must carry the same Messenger.
            message.replyTo = client;
            messenger.send(message);
        }
        // Runs the queued messages and the replies they post, so all three replies print here.
        shadowOf(MAIN).idle();

        // Port 0 lets the system pick a free port, which is read back below to build the wrapper's
        // tag URI.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers the wrapper's follow-up request with an InLine whose single MediaFile is the URL
        // the listener should print.
        server.createContext("/inline", exchange -> {
            byte[] body = ("<VAST version=\"2.0\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>"
                    + "<MediaFile>http://media.invalid/ad.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives>"
                    + "</InLine></Ad></VAST>").getBytes(StandardCharsets.UTF_8);
            // The body length is known before sending, so the response goes out with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // A one-element array, because the anonymous listener can only write through a final
        // reference.
        final boolean[] done = {false};
        VastLoader loader = new VastLoader(app);
        loader.addListener(new VastListener() {
            @Override
            public void onVastLoaded(VideoAdsResult result) {
                System.out.println("VAST loaded, media " + ((VastResponse) result.getVideoAds().get(0)).getMediaUrl());
                done[0] = true;
            }

            @Override
            public void onVastLoadFailed(AdLoadFailure failure) {
                System.out.println("VAST failed " + failure.getErrorCode() + ": " + failure.getMessage());
                done[0] = true;
            }
        });
        // The tag URI carries the [timestamp] placeholder; VastLoaderTest expects the request that
        // reaches the server to have it replaced by digits.
        loader.loadVastAsync("<VAST version=\"2.0\"><Ad><Wrapper><VASTAdTagURI>http://127.0.0.1:"
                + server.getAddress().getPort() + "/inline?t=[timestamp]</VASTAdTagURI></Wrapper></Ad></VAST>");
        // Waits at most about ten seconds (1000 rounds of 10 ms) and idles the main looper each
        // round so that work posted to it can run.
        for (int i = 0; i < 1000 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(MAIN).idle();
        }
        // Stops at once, with no grace period for open exchanges, whether or not the listener
        // answered.
        server.stop(0);
    }
}
