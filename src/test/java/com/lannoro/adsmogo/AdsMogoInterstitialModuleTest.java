/*
 * Drives the interstitial module's jsmethod_ entry points under Robolectric: first with no
 * interstitial, then after initInterstitial, checking the reply recorded in each UZModuleContext.
 * Each test builds a new module on a fresh activity, but whatever test b's init leaves in the SDK
 * manager stays for later tests. Only the a_/b_ prefixes, under NAME_ASCENDING, keep the refusals
 * running first. Listener events are posted to the main looper, so the tests idle it before
 * reading them.
 */
package com.lannoro.adsmogo;

import static com.lannoro.adsmogo.AdsMogoBannerModuleTest.answer;
import static com.lannoro.adsmogo.AdsMogoBannerModuleTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's manager is one per process, so the calls before init run first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsMogoInterstitialModuleTest {

    private AdsMogoInterstitialModule module;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the web view hands the
        // module a live Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new AdsMogoInterstitialModule(new UZWebView(activity));
    }

    @Test
    public void a_everyCallButInitIsRefusedBeforeInit() throws Exception {
        UZModuleContext show = call("{}");
        UZModuleContext cancel = call("{}");
        UZModuleContext log = call("{debug: true}");
        UZModuleContext listen = call("{}");
        module.jsmethod_showInterstitial(show);
        module.jsmethod_cancelWaitShow(cancel);
        module.jsmethod_setLog(log);
        module.jsmethod_setListener(listen);
        // listen is left out here because it is not refused: it is checked below to get no
        // callback at all, even after posted events have run.
        for (UZModuleContext refused : new UZModuleContext[] {show, cancel, log}) {
            assertEquals("AdsMogoInterstitial is null", answer(refused).getString("msg"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listen.callbacks.isEmpty());
    }

    @Test
    public void b_initShowCancelAndListen() throws Exception {
        UZModuleContext init = call("{mogoId: 'i1'}");
        module.jsmethod_initInterstitial(init);
        assertTrue(answer(init).getBoolean("status"));

        // A second init is refused even with a different id.
        UZModuleContext again = call("{mogoId: 'i2'}");
        module.jsmethod_initInterstitial(again);
        assertFalse(answer(again).getBoolean("status"));
        assertEquals("AdsMogoInterstitial is Initialized", answer(again).getString("msg"));

        UZModuleContext show = call("{isWait: false}");
        UZModuleContext cancel = call("{}");
        UZModuleContext log = call("{debug: true}");
        module.jsmethod_showInterstitial(show);
        module.jsmethod_cancelWaitShow(cancel);
        module.jsmethod_setLog(log);
        for (UZModuleContext done : new UZModuleContext[] {show, cancel, log}) {
            assertTrue(answer(done).getBoolean("status"));
        }

        UZModuleContext listen = call("{}");
        module.jsmethod_setListener(listen);
        // The listener reply only exists after idling, because the interstitial posts onInitFinish
        // to the main looper; the test expects the event name under name.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onInitFinish", answer(listen).getString("name"));
    }
}
