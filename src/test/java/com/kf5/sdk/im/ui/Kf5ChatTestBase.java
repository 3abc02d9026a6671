/*
 * Shared set-up for the chat screen tests: each test gets its own loopback chat server, saved as
 * the help address, plus KfSupport set up and a MessageService registered under its component name
 * so the activity's bind reaches it. openChat starts the screen by the app's own path and keeps
 * its controller, which tearDown takes down before stopping the server; await, title, last and
 * connectToAgent let tests poll and read the screen.
 */
package com.kf5.sdk.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.Status;
import com.kf5.sdk.im.service.MessageService;
import com.kf5.sdk.system.utils.SPUtils;
import com.liulishuo.kion.util.sdk.kf5.KfSupport;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.liulishuo.kion.AppTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.Kf5ChatServer;

/**
 * Opens the chat screen as the home screen's customer-service button does, against the loopback
 * chat server, with the message service bound as the system would bind it.
 */
public abstract class Kf5ChatTestBase {

    Kf5ChatServer server;
    ActivityController<KF5ChatActivity> controller;
    KF5ChatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new Kf5ChatServer();
        Application app = RuntimeEnvironment.getApplication();
        KfSupport.INSTANCE.init(app);
        SPUtils.saveHelpAddress(server.getAddress());
        // the system binds the declared message service
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MessageService.class), service.onBind(new Intent(app, MessageService.class)));
    }

    @After
    public void tearDown() {
        // controller is still null when a test never called openChat.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Static so other test classes reuse it. Polls for up to 10 s, draining the main looper before
     * each check so callbacks posted from network threads run, and sleeping 20 ms between checks
     * to let those threads progress; on timeout it throws with the waited-for description.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Opens the chat the way CustomerServiceClickListener does (through KfSupport.updateUserInfo). */
    void openChat() throws InterruptedException {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // KF5ChatActivity is started in updateUserInfo's callback, as the app's button does; the
        // intent it records on the home activity is then built under a controller so tearDown can
        // end it.
        KfSupport.INSTANCE.updateUserInfo(() -> {
            KF5ChatActivity.startWithParams(home, "u-42", "3.1.0", "Android 14(API 35)", "Pixel(sunfish)", "WIFI");
            return kotlin.Unit.INSTANCE;
        });
        Intent intent = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(KF5ChatActivity.class, intent).setup();
        activity = controller.get();
    }

    String title() {
        return ((TextView) activity.findViewById(R.id.kf5_title)).getText().toString();
    }

    IMMessage last() {
        int size = activity.messageList.size();
        // An empty list yields a fresh IMMessage instead of an index error.
        return size == 0 ? new IMMessage() : activity.messageList.get(size - 1);
    }

    void connectToAgent() throws Exception {
        openChat();
        await("agent assigned", () -> activity.agentChatting);
    }
}
