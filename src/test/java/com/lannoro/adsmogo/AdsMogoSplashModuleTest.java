/*
 * Walks the splash module through one ordered sequence in a single test. setLog is refused while
 * no splash exists, Init with an id and a position creates mogoSplash, setListener forwards the
 * error the splash posts to the main looper, and setLog then succeeds. Keeping this in one method
 * is what fixes that order.
 */
package com.lannoro.adsmogo;

import static com.lannoro.adsmogo.AdsMogoBannerModuleTest.answer;
import static com.lannoro.adsmogo.AdsMogoBannerModuleTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsMogoSplashModuleTest {

    @Test
    public void initThenListenAndLog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adsMogoSplashModule module = new adsMogoSplashModule(new UZWebView(activity));

        UZModuleContext early = call("{debug: true}");
        module.jsmethod_setLog(early);
        assertEquals("mogoSplash is null", answer(early).getString("msg"));

        UZModuleContext init = call("{mogoId: 's1', position: 'bottom'}");
        module.jsmethod_Init(init);
        assertTrue(answer(init).getBoolean("status"));
        // Read directly, since the test shares the module's package.
        assertNotNull(module.mogoSplash);

        UZModuleContext listen = call("{}");
        module.jsmethod_setListener(listen);
        // Idling runs the posted onSplashError; this splash never reports success, so an error is
        // the only event to expect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onSplashError", answer(listen).getString("name"));

        UZModuleContext log = call("{debug: true}");
        module.jsmethod_setLog(log);
        assertTrue(answer(log).getBoolean("status"));
    }
}
