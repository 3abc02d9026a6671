/*
 * Creates the messages the chat screen adds to its list when the visitor sends something or the
 * screen shows a notice. Every message passes through build(), which sets type, role, text and
 * status. build() also stamps a local key from nextTimeStamp() and a creation time in seconds. The
 * public builders only choose the type, the role and the starting status: visitor messages start
 * SENDING, system ones SUCCESS.
 */
package com.kf5.sdk.im.entity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the local messages the chat screen lists before (or without) the server seeing them.
 */
public final class IMMessageBuilder {

    /**
     * The last key handed out. It is shared by all threads and guarded by nextTimeStamp's class
     * lock.
     */
    private static long lastTimeStamp;

    private IMMessageBuilder() {
    }

    /**
     * Local keys are unique even for messages built in the same millisecond.
     */
    private static synchronized long nextTimeStamp() {
        // Takes the clock, or one past the last key when the clock has not moved or has gone back.
        // Two calls at 1000 ms return 1000 and 1001, and a third call still at 1000 returns 1002.
        lastTimeStamp = Math.max(System.currentTimeMillis(), lastTimeStamp + 1);
        return lastTimeStamp;
    }

    private static IMMessage build(String type, String role, String content, Status status) {
        IMMessage message = new IMMessage();
        message.setType(type);
        message.setRole(role);
        message.setMessage(content);
        message.setStatus(status);
        message.setTimeStamp(nextTimeStamp());
        message.setCreated(System.currentTimeMillis() / 1000);
        return message;
    }

    public static IMMessage buildSendTextMessage(String content) {
        return build("chat.msg", "visitor", content, Status.SENDING);
    }

    public static IMMessage buildSendAIMessage(String content) {
        return build("chat.ai_send", "visitor", content, Status.SENDING);
    }

    public static IMMessage buildSendQueueMessage(String content) {
        return build("queue.waiting", "system", content, Status.SUCCESS);
    }

    public static IMMessage buildSystemMessage(String content) {
        return build("chat.system", "system", content, Status.SUCCESS);
    }

    public static IMMessage buildCardMessage(String content) {
        return build("chat.card", "system", content, Status.SUCCESS);
    }

    public static IMMessage buildSendFileMessage(File file) {
        String name = file.getName();
        IMMessage message = build("chat.upload", "visitor", name, Status.SENDING);
        Upload upload = new Upload();
        upload.setName(name);
        // The type is the text after the last dot, in lower case: "Photo.JPG" gives "jpg".
        // lastIndexOf returns -1 for a name without a dot, so the whole name is lowered.
        upload.setType(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        upload.setLocalPath(file.getAbsolutePath());
        message.setUpload(upload);
        return message;
    }

    public static List<IMMessage> buildSendImageList(List<File> images) {
        List<IMMessage> messages = new ArrayList<>();
        for (File image : images) {
            messages.add(buildSendFileMessage(image));
        }
        return messages;
    }

    /**
     * Wraps one message in a new list for callers that take lists, such as addMessages.
     */
    public static List<IMMessage> addIMMessageToList(IMMessage message) {
        List<IMMessage> messages = new ArrayList<>();
        messages.add(message);
        return messages;
    }
}
