/*
 * Checks the banner module's script-facing methods on a Robolectric Activity at hdpi density,
 * reading each call's answers from the callbacks that its context records. call builds a context
 * from JSON. answer requires exactly one recorded callback and returns the error object when
 * present, otherwise the success object. The tests cover layout placement and the single-init
 * rule, then visibility, repositioning, the log flag and listener events after init, and finally
 * the refusal of calls made before init.
 */
package com.lannoro.adsmogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.adsmogo.util.L;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class AdsMogoBannerModuleTest {

    private Activity activity;
    private AdsMogoBannerModule module;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new AdsMogoBannerModule(new UZWebView(activity));
    }

    static UZModuleContext call(String params) throws Exception {
        return new UZModuleContext(new JSONObject(params));
    }

    /** The single answer that the call gave: the success ret, or the error's err. */
    static JSONObject answer(UZModuleContext context) {
        assertEquals(1, context.callbacks.size());
        JSONObject[] args = context.callbacks.get(0);
        // Each callbacks entry holds the ret object at index 0 and the err object at index 1, so a
        // non-null err takes precedence.
        return args[1] != null ? args[1] : args[0];
    }

    @Test
    public void initBannerAddsTheLayoutAtItsPositionOnce() throws Exception {
        // The position is upper case here and lower case in the other tests, so the module must
        // match it without regard to case.
        UZModuleContext init = call("{mogoId: 'm1', position: 'LEFT_BOTTOM', margin: 3}");
        module.jsmethod_initBanner(init);
        assertTrue(answer(init).getBoolean("status"));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) module.adsMogoLayout.getLayoutParams();
        // LEFT_BOTTOM maps to the parent-bottom and parent-left rules, and its margin goes on the
        // bottom side.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(5, params.bottomMargin); // 3 dp at density 1.5
        // The layout sits inside a wrapper view that is itself placed under the Activity's content
        // view.
        assertSame(activity.findViewById(android.R.id.content), ((View) module.adsMogoLayout.getParent()).getParent());

        UZModuleContext again = call("{mogoId: 'm2'}");
        module.jsmethod_initBanner(again);
        // A second init is refused even with a different mogoId, with status false and the
        // module's message.
        assertFalse(answer(again).getBoolean("status"));
        assertEquals("adsMogoLayout已经初始化", answer(again).getString("msg"));
    }

    @Test
    public void hiddenShowLogAndListenerAfterInit() throws Exception {
        module.jsmethod_initBanner(call("{mogoId: 'm1', position: 'left_bottom'}"));

        module.jsmethod_hiddenBanner(call("{}"));
        assertEquals(View.GONE, module.adsMogoLayout.getVisibility());

        // Repositioning must replace the rules: the earlier bottom rule has to be cleared, not
        // kept alongside the new top rule.
        UZModuleContext show = call("{position: 'right_top', margin: 4}");
        module.jsmethod_showBanner(show);
        assertTrue(answer(show).getBoolean("status"));
        assertEquals(View.VISIBLE, module.adsMogoLayout.getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) module.adsMogoLayout.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(6, params.topMargin);

        module.jsmethod_setLog(call("{debug: true}"));
        assertTrue(L.debug_Develop);

        UZModuleContext listen = call("{}");
        module.jsmethod_setListener(listen);
        // The three listener events are posted to the main thread, so they appear only after the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, listen.callbacks.size());
        assertEquals("onInitFinish", listen.callbacks.get(0)[0].getString("name"));
        assertEquals("onRequestAd", listen.callbacks.get(1)[0].getString("name"));
        // onRequestAd carries the mogoId that init was given.
        assertEquals("m1", listen.callbacks.get(1)[0].getString("value"));
        assertEquals("onFailedReceiveAd", listen.callbacks.get(2)[0].getString("name"));
    }

    @Test
    public void everyCallButSetListenerIsRefusedBeforeInit() throws Exception {
        UZModuleContext hide = call("{}");
        UZModuleContext show = call("{position: 'left_top'}");
        UZModuleContext log = call("{debug: true}");
        UZModuleContext listen = call("{}");
        module.jsmethod_hiddenBanner(hide);
        module.jsmethod_showBanner(show);
        module.jsmethod_setLog(log);
        module.jsmethod_setListener(listen);
        // hide, show and setLog each answer exactly once, synchronously, with status false and the
        // same null-layout message.
        for (UZModuleContext refused : new UZModuleContext[] {hide, show, log}) {
            assertFalse(answer(refused).getBoolean("status"));
            assertEquals("adsMogoLayout is null", answer(refused).getString("msg"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // setListener before init gives no answer at all, not even a refusal, even after idling.
        assertTrue(listen.callbacks.isEmpty());
        // None of the calls made before init creates the layout.
        assertNull(module.adsMogoLayout);
    }
}
