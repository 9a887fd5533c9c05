/*
 * Checks AdService through Robolectric's service controller. The preferences read when the service
 * is created decide whether AdEngine holds a task, and a later control broadcast replaces or
 * removes that task. A Messenger bound to the service answers attach, package and detach messages,
 * and a self-restart start command is announced by a broadcast. AdEngine comes from getInstance
 * and is shared, so setUp empties its tasks before every test; broadcasts and replies arrive only
 * when the main looper is idled.
 */
package com.ralnevio.v4.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.ralnevio.engine.AdConstants;
import com.ralnevio.engine.AdService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** In this package to read the engine's tasks and their pub ids. */
@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {

    private Application app;
    private AdEngine engine;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        engine = AdEngine.getInstance(app);
        // A task left by an earlier test would throw off every size check below.
        engine.tasks.clear();
    }

    /**
     * commit writes synchronously, so the values are in place before create() runs onCreate;
     * onStartCommand is never called here.
     */
    private ServiceController<AdService> start(boolean sdkEnabled, String pubId) {
        app.getSharedPreferences(AdConstants.PREFS_NAME, 0).edit()
                .putBoolean(AdConstants.KEY_SDK_ENABLED, sdkEnabled).putString(AdConstants.KEY_PUB_ID, pubId).commit();
        return Robolectric.buildService(AdService.class).create();
    }

    /**
     * Lists the action of every broadcast the app sent, the test's own included, so only tests
     * that send none use it.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) actions.add(intent.getAction());
        return actions;
    }

    /**
     * Idling afterwards lets the registered receiver handle the broadcast before the caller
     * asserts.
     */
    private void control(String pubId, boolean enabled) {
        app.sendBroadcast(new Intent(AdConstants.ACTION_SERVICE_CONTROL)
                .putExtra(AdConstants.KEY_PUB_ID, pubId).putExtra(AdConstants.KEY_SDK_ENABLED, enabled));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRegistersTheTaskOnlyWhenEnabled() {
        ServiceController<AdService> service = start(true, "pub-1");
        assertEquals(1, engine.tasks.size());
        assertEquals("pub-1", engine.tasks.iterator().next().pubId);
        service.destroy();
        assertTrue(engine.tasks.isEmpty());

        start(false, "pub-2").destroy();
        assertTrue(engine.tasks.isEmpty());
    }

    @Test
    public void restartByItselfIsAnnounced() {
        AdService service = start(false, "").get();
        // Calls onStartCommand directly, with flags 0, start id 1 and only the restart_by_me extra
        // set.
        int mode = service.onStartCommand(new Intent().putExtra("restart_by_me", true), 0, 1);
        assertEquals(Service.START_STICKY, mode);
        assertEquals(List.of(AdConstants.ACTION_SERVICE_RESTARTED), broadcasts());
    }

    @Test
    public void clientsAttachQueryAndDetachOverTheMessenger() throws Exception {
        AdService service = start(true, "pub-1").get();
        // Wrapping onBind's binder in a Messenger sends each message to the service's own handler.
        Messenger messenger = new Messenger(service.onBind(new Intent()));
        final List<Integer> replies = new ArrayList<>();
        // Records each reply's what in arrival order; every message below names this client in
        // replyTo.
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
            }
        });

        // The test's own package is installed and the other is not, so the two queries should
        // answer 1 and 0.
        String[] packages = {app.getPackageName(), "no.such.package"};
        Message attach = Message.obtain(null, AdService.MSG_ATTACH_SERVICE);
        attach.replyTo = client;
        messenger.send(attach);
        for (String name : packages) {
            Message query = Message.obtain(null, AdConstants.MSG_IS_PACKAGE_INSTALLED);
            Bundle data = new Bundle();
            data.putString("packageName", name);
            query.setData(data);
            query.replyTo = client;
            messenger.send(query);
        }
        Message detach = Message.obtain(null, AdService.MSG_DETACH_SERVICE);
        detach.replyTo = client;
        messenger.send(detach);
        shadowOf(Looper.getMainLooper()).idle();

        // The replies come in send order: attach echoes its own code, the installed package gives
        // 1, the unknown one gives 0, and detach gives 1000. Detaching also stops the service,
        // which announces it with one broadcast.
        assertEquals(List.of(AdService.MSG_ATTACH_SERVICE, 1, 0, 1000), replies);
        assertEquals(List.of(AdConstants.ACTION_SERVICE_STOPPED), broadcasts());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void controlBroadcastReplacesOrRemovesTheTask() {
        ServiceController<AdService> service = start(false, "");
        control("pub-2", true);
        // A second enable with a new id replaces the task rather than adding one, leaving one
        // task, for pub-3.
        control("pub-3", true);
        assertEquals(1, engine.tasks.size());
        assertEquals("pub-3", engine.tasks.iterator().next().pubId);
        control("pub-3", false);
        assertTrue(engine.tasks.isEmpty());

        // A task that the broadcast enabled goes with the service, and so does its receiver.
        control("pub-4", true);
        service.destroy();
        assertTrue(engine.tasks.isEmpty());
        control("pub-5", true);
        assertTrue(engine.tasks.isEmpty());
    }
}
