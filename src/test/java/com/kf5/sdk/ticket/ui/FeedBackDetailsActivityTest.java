/*
 * Opens the details screen of ticket 5 against the loopback help desk, which holds one agent
 * comment for it, and waits for that comment to load before each test. The tests type a reply and
 * tap send, then compare the screen's comments and their statuses with what the server stored for
 * the ticket; one makes the first post fail and resends it from the list.
 */
package com.kf5.sdk.ticket.ui;

import static org.junit.Assert.assertEquals;
import static com.kf5.sdk.im.ui.Kf5ChatTestBase.await;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.kf5.sdk.R;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.ticket.entity.MessageStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.liulishuo.kion.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Kf5ChatServer;

/** A ticket's details screen against the loopback help desk: its comments, and the visitor's replies. */
@RunWith(AppTestRunner.class)
public class FeedBackDetailsActivityTest {
    Kf5ChatServer server;
    ActivityController<FeedBackDetailsActivity> controller;
    FeedBackDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new Kf5ChatServer();
        Application app = RuntimeEnvironment.getApplication();
        // Nothing here calls KfSupport.init as the chat tests do, so SPUtils is initialised
        // directly before the help address is saved.
        SPUtils.init(app);
        SPUtils.saveHelpAddress(server.getAddress());
        server.addComment(5, "Agent Li", "We are looking into it");
        // The id extra selects ticket 5, the one given a comment just above.
        controller = Robolectric.buildActivity(FeedBackDetailsActivity.class,
                new Intent(app, FeedBackDetailsActivity.class).putExtra("id", 5)).setup();
        activity = controller.get();
        await("comments loaded", () -> activity.comments.size() == 1);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    void reply(String text) {
        ((EditText) activity.findViewById(R.id.kf5b_reply_content)).setText(text);
        activity.findViewById(R.id.kf5b_reply_send).performClick();
    }

    @Test
    public void showsTheTicketsCommentsAndSendsAReply() throws Exception {
        assertEquals("We are looking into it", activity.adapter.getItem(0).getContent());
        reply("Thanks, still broken");
        // Index 1 is the reply, following the loaded comment at index 0.
        assertEquals(MessageStatus.SENDING, activity.comments.get(1).getMessageStatus());
        // the reply is listed at once, while it is sent
        assertEquals(activity.listView.getHeaderViewsCount() + 2, activity.listView.getCount());
        // The stored count reaching 2 shows the post arrived; after it the screen reloads, the
        // reply turns SUCCESS and the input box is emptied.
        await("reply stored", () -> server.ticketComments.get(5).length() == 2);
        await("comments reloaded", () -> activity.comments.size() == 2
                && activity.comments.get(1).getMessageStatus() == MessageStatus.SUCCESS);
        assertEquals("Thanks, still broken", server.ticketComments.get(5).getJSONObject(1).getString("content"));
        assertEquals("", ((EditText) activity.findViewById(R.id.kf5b_reply_content)).getText().toString());
    }

    @Test
    public void aFailedReplyIsMarkedAndCanBeResent() throws Exception {
        // Only the next post to this path fails, so the resend below can succeed.
        server.failNext("/im/ticket/comments", "server down");
        reply("Hello?");
        await("reply failed", () -> activity.comments.get(1).getMessageStatus() == MessageStatus.FAILED);
        assertEquals(1, server.ticketComments.get(5).length());
        // the list has the rating header: row 2 is the failed reply
        activity.onItemLongClick(activity.listView, null, 2, 2);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.kf5_dialog_positive).performClick();
        await("resent", () -> server.ticketComments.get(5).length() == 2);
    }
}
