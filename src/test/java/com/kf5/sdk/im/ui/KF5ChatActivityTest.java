/*
 * Runs the chat screen end to end under Robolectric against a Kf5ChatServer stub. The base class
 * supplies server, activity and controller, plus helpers that connect, open the chat, wait on a
 * condition and read the title and the last listed message. Each test drives the UI as a user
 * would (typing, tapping, picking an image, holding the record button, choosing in dialogs). It
 * then waits for the stub to record the matching request and for the message list to show the
 * result. Waiting uses await conditions rather than fixed sleeps, except during voice recording,
 * where the looper is idled for a set span.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import chat.sdk.core.media.audio.AudioRecordManager;
import com.kf5.sdk.system.utils.AudioSettings;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import com.kf5.sdk.ticket.ui.FeedBackActivity;

import java.io.File;
import java.io.FileOutputStream;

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
 * The chat jobs: connect, text, image, voice, queue and agent assignment, rating.
 */
@RunWith(AppTestRunner.class)
public class KF5ChatActivityTest extends Kf5ChatTestBase {

    @Test
    public void opensConnectsAsTheVisitorAndGetsAnAgent() throws Exception {
        connectToAgent();
        // The first visitor the stub registered carries u-42, the same value later sent as the
        // first custom field.
        assertEquals("u-42", server.visitors.get(0).getString("visitor_id"));
        assertEquals("Agent Li", title());
        // Custom fields arrive some time after connecting, so the test waits for that request
        // before reading it.
        await("custom fields", () -> server.lastRequest("visitor.custom_fields") != null);
        JSONArray fields = server.lastRequest("visitor.custom_fields").value.getJSONArray("fields");
        // Five fields in a fixed order: index 0 holds the visitor id and index 4 holds WIFI.
        assertEquals(5, fields.length());
        assertEquals("u-42", fields.getJSONObject(0).getString("value"));
        assertEquals("WIFI", fields.getJSONObject(4).getString("value"));
    }

    @Test
    public void sentTextIsListedAndTheAgentsReplyArrives() throws Exception {
        connectToAgent();
        TextView input = activity.findViewById(R.id.kf5_im_input);
        input.setText("where is my order?");
        activity.findViewById(R.id.kf5_im_send).performClick();
        // Read right after the click, so the message must be listed locally before the stub
        // accepts it. Its status turns SUCCESS only once the send completes.
        IMMessage sent = last();
        assertEquals("where is my order?", sent.getMessage());
        assertEquals("visitor", sent.getRole());
        await("message taken", () -> sent.getStatus() == Status.SUCCESS);
        assertEquals("where is my order?", server.lastRequest("chat.msg").value.getString("message"));

        server.sendAgentMessage("it ships today");
        // Agent messages come from the stub asynchronously, so the test waits until the reply is
        // the last listed message.
        await("agent reply listed", () -> "it ships today".equals(last().getMessage()));
        assertEquals("agent", last().getRole());
        // The adapter count must match messageList, so the list view shows every message and
        // nothing extra.
        assertEquals(activity.messageList.size(), activity.messageListView.getAdapter().getCount());
    }

    @Test
    public void aMessageIsSentAfterTheScreenIsRecreated() throws Exception {
        connectToAgent();
        // a turn of the phone: the screen unbinds and binds the presenter it keeps again
        controller.recreate();
        // recreate makes a new activity instance, so the field has to be read again before use.
        activity = controller.get();
        // Waits for agentChatting on the new instance before typing, so the send goes through the
        // rebound screen.
        await("connected again", () -> activity.agentChatting);
        TextView input = activity.findViewById(R.id.kf5_im_input);
        input.setText("still there?");
        activity.findViewById(R.id.kf5_im_send).performClick();
        IMMessage sent = last();
        assertEquals("still there?", sent.getMessage());
        await("message taken", () -> sent.getStatus() == Status.SUCCESS);
    }

    @Test
    public void sendsAnImagePickedFromTheAlbum() throws Exception {
        connectToAgent();
        // Writes a real 400×300 PNG into the cache dir so the Uri handed back by the pick points
        // at a decodable file.
        File png = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.kf5_im_image).performClick();
        // The image button starts a GET_CONTENT pick for result. The test answers it with the
        // file's Uri, as if the user had chosen it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // An image message is listed once it has an upload, then waits for its send to succeed.
        await("image listed", () -> last().getUpload() != null);
        IMMessage image = last();
        await("image sent", () -> image.getStatus() == Status.SUCCESS);
        assertEquals(1, server.uploads.size());
        Kf5ChatServer.Request sent = server.lastRequest("chat.upload");
        assertEquals("png", sent.value.getString("type"));
        // The url sent in chat.upload matches the one on the listed message's upload.
        assertEquals(image.getUpload().getUrl(), sent.value.getString("url"));
    }

    @Test
    public void sendsAVoiceMessageRecordedWithTheHoldToSpeakButton() throws Exception {
        connectToAgent();
        // Switches the input to voice mode so the record button can be used.
        activity.findViewById(R.id.kf5_im_voice_icon).performClick();
        View record = activity.findViewById(R.id.kf5_audio_record_button);
        // A DOWN touch followed by a long click starts recording. The loop then runs queued
        // main-looper work every 20 ms for about 1.5 s of wall time.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        record.performLongClick();
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the platform recorder is a shadow here: it writes no sound, so the test puts some there
        String path = AudioRecordManager.getInstance(AudioSettings.AUDIO_DIR).getCurrentFilePath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The bytes start with #!AMR and a newline, which the test later finds in the stored
            // upload.
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        }
        // An UP event at time 1500 ends the hold, which lists the recorded file as a voice
        // message.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 5, 5, 0));
        await("voice listed", () -> last().getUpload() != null);
        IMMessage voice = last();
        assertEquals(path, voice.getUpload().getLocalPath());
        await("voice sent", () -> voice.getStatus() == Status.SUCCESS);
        assertEquals("amr", server.lastRequest("chat.upload").value.getString("type"));
        // ISO-8859-1 maps every byte to one char, so the ASCII header is found even inside binary
        // content.
        assertTrue(new String(server.uploads.values().iterator().next(), "ISO-8859-1").contains("#!AMR"));
    }

    @Test
    public void showsTheQueuePositionThenTheAssignedAgent() throws Exception {
        // A queue length of 2 makes the first queue notice show position 2.
        server.setQueueLength(2);
        openChat();
        await("queued", () -> activity.queueMessageShown);
        assertEquals("排队中", title());
        assertEquals("正在排队，您排在第2位", last().getMessage());
        // Index 0 changes the last notice to the plain wait text instead of a position.
        server.pushQueueIndex(0);
        await("position update", () -> "正在排队，请稍候".equals(last().getMessage()));
        server.assignAgent();
        await("agent", () -> activity.agentChatting);
        assertEquals("Agent Li", title());
        // After assignment no queue.waiting message is left in the list, so queue notices are
        // removed rather than kept.
        for (IMMessage message : activity.messageList) {
            assertTrue(!"queue.waiting".equals(message.getType()));
        }
    }

    @Test
    public void ratesTheConversationWhenTheAgentAsks() throws Exception {
        connectToAgent();
        server.requestRating();
        // The rating request shows its dialog asynchronously, so the test waits for the latest
        // dialog to be showing.
        await("rating dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.kf5_rating_list_view);
        assertEquals("非常满意", choices.getAdapter().getItem(0));
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        await("rating sent", () -> server.lastRequest("chat.rating") != null);
        // List position 0 maps to rating value 4, not 0.
        assertEquals(4, server.lastRequest("chat.rating").value.getInt("rating"));
        await("rating answered", () -> "评价成功".equals(last().getMessage()));
        // A successful rating also dismisses the dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void asksForTheAgentGroupAndRequestsAnAgentOfTheChosenOne() throws Exception {
        server.setAgentGroups("pre-sale", "售前咨询", "after-sale", "售后服务");
        openChat();
        Intent[] chooser = new Intent[1];
        // The one-element array lets the lambda store the captured intent, because Java lambdas
        // can only assign to effectively final locals' contents.
        await("group chooser", () -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Robolectric does not launch started activities by itself, so the chooser is built from
        // the captured intent.
        AgentGroupChoseActivity groups = Robolectric.buildActivity(AgentGroupChoseActivity.class, chooser[0]).setup().get();
        ListView list = groups.findViewById(R.id.kf5_listView);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(groups.isFinishing());
        await("agent", () -> activity.agentChatting);
        // Picking position 1 requests an agent with the key paired with the second label,
        // after-sale.
        assertEquals("after-sale", server.lastRequest("agent.assign").value.getString("group_key"));
    }

    @Test
    public void leavesAMessageOnTheFeedbackScreenWhenNoAgentIsOnline() throws Exception {
        server.setAgentOnline(false);
        openChat();
        // Waits for a showing dialog that has a positive button, not just any dialog.
        await("leave-a-message offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.kf5_dialog_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.kf5_dialog_positive).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<FeedBackActivity> feedback = Robolectric.buildActivity(FeedBackActivity.class, next).setup();
        FeedBackActivity form = feedback.get();
        TextView submit = form.findViewById(R.id.kf5_right_text_view);
        // Submit stays disabled until the content box has text.
        assertTrue(!submit.isEnabled());
        ((TextView) form.findViewById(R.id.kf5_feed_back_content_et)).setText("please call me back");
        assertTrue(submit.isEnabled());
        submit.performClick();
        await("ticket created", () -> form.isFinishing());
        // The stub keeps each ticket body as a string, and the typed content appears in it as
        // content=please call me back.
        assertTrue(server.tickets.get(0).contains("content=please call me back"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Runs the feedback activity through pause, stop and destroy so it does not outlive the
        // test.
        feedback.pause().stop().destroy();
    }
}
