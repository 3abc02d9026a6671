/*
 * Drives the chat screen through three failures against the loopback chat server from
 * Kf5ChatTestBase: no agent online, the server stopping mid-chat, and one refused message that is
 * then resent. Each test acts through the screen's own views and polls with await until the
 * screen, or the server's request log, shows the outcome.
 */
package com.kf5.sdk.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.liulishuo.kion.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat's error paths: no agent online, the connection lost, a send the server refuses and its
 * resend.
 */
@RunWith(AppTestRunner.class)
public class KF5ChatErrorPathsTest extends Kf5ChatTestBase {

    /**
     * Types into the input box and taps send as a user would; the message's outcome arrives later,
     * so callers read it with last() and await.
     */
    void send(String text) {
        ((TextView) activity.findViewById(R.id.kf5_im_input)).setText(text);
        activity.findViewById(R.id.kf5_im_send).performClick();
    }

    @Test
    public void noAgentOnlineIsShownAndNoAgentChats() throws Exception {
        // Set before openChat so the chat's first agent request already finds no one online.
        server.setAgentOnline(false);
        openChat();
        await("failure shown", () -> "当前没有客服在线".equals(ShadowToast.getTextOfLatestToast()));
        await("leave-a-message offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.kf5_dialog_positive) != null);
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.kf5_dialog_message);
        assertEquals("当前没有客服在线", notice.getText().toString());
        assertTrue(!activity.agentChatting);
    }

    @Test
    public void aLostConnectionShowsNotConnectedAndSendsFail() throws Exception {
        connectToAgent();
        // Stopping the server after an agent is assigned drops the live connection; the title must
        // then show the not-connected text, and a new send must end FAILED.
        server.stop();
        await("not connected", () -> "未连接".equals(title()));
        assertTrue(!activity.agentChatting);
        send("hello?");
        IMMessage message = last();
        await("send failed", () -> message.getStatus() == Status.FAILED);
    }

    @Test
    public void aRefusedMessageIsMarkedFailedAndResendGoesThrough() throws Exception {
        connectToAgent();
        server.failNext("chat.msg", "busy");
        send("first try");
        IMMessage failed = last();
        await("send failed", () -> failed.getStatus() == Status.FAILED);
        await("reason shown", () -> "busy".equals(ShadowToast.getTextOfLatestToast()));

        // A resend starts from the failed row's progress area, so the adapter builds that row's
        // view, and the dialog's positive button confirms.
        int position = activity.messageList.indexOf(failed);
        View row = activity.mAdapter.getView(position, null, activity.messageListView);
        row.findViewById(R.id.kf5_progress_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.kf5_dialog_positive).performClick();
        IMMessage resent = last();
        assertEquals("first try", resent.getMessage());
        assertTrue(!activity.messageList.contains(failed));
        await("resent", () -> resent.getStatus() == Status.SUCCESS);
        // Counting chat.msg requests shows the resend reached the server again, two sends in all,
        // rather than only changing the message's status on the screen.
        int sends = 0;
        for (stubserver.Kf5ChatServer.Request request : server.requests) {
            if ("chat.msg".equals(request.path)) sends++;
        }
        assertEquals(2, sends);
    }
}
