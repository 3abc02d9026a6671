/*
 * Turns the server's message array text into IMMessage objects, attaching an Upload when a message
 * carries one. Every field read goes through JsonUtils, so a missing field gives 0, empty text or
 * no upload instead of an error.
 */
package com.kf5.sdk.system.utils;

import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.Upload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the server's message list: {id, type, role, message, user_id, created, recalled, upload}.
 */
public final class MessageParser {
    private static final MessageParser INSTANCE = new MessageParser();

    private MessageParser() {
    }

    public static MessageParser getInstance() {
        return INSTANCE;
    }

    public List<IMMessage> parseMessages(String json) {
        List<IMMessage> messages = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // A bad element ends the loop, but the messages already parsed are kept: if the
                // third element is not an object, two messages are returned.
                messages.add(parseMessage(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // Malformed text gives an empty or partial list, and the exception is not passed on.
            e.printStackTrace();
        }
        return messages;
    }

    private IMMessage parseMessage(JSONObject object) {
        IMMessage message = new IMMessage();
        message.setMessageId(JsonUtils.getInt(object, "id"));
        message.setType(JsonUtils.getString(object, "type"));
        message.setRole(JsonUtils.getString(object, "role"));
        message.setMessage(JsonUtils.getString(object, "message"));
        message.setUserId(JsonUtils.getInt(object, "user_id"));
        // A missing created field gives 0.
        message.setCreated(object.optLong("created"));
        message.setRecalledStatus(JsonUtils.getInt(object, "recalled"));
        // Without a timestamp field the message id is used instead; id 42, for example, gives
        // timestamp 42.
        message.setTimeStamp(object.optLong("timestamp", message.getMessageId()));
        JSONObject uploadObj = JsonUtils.getJSONObject(object, "upload");
        // A missing or null upload leaves the message without one.
        if (uploadObj != null) {
            Upload upload = new Upload();
            upload.setName(JsonUtils.getString(uploadObj, "name"));
            upload.setType(JsonUtils.getString(uploadObj, "type"));
            upload.setUrl(JsonUtils.getString(uploadObj, "url"));
            upload.setWidth(JsonUtils.getInt(uploadObj, "width"));
            upload.setHeight(JsonUtils.getInt(uploadObj, "height"));
            message.setUpload(upload);
        }
        return message;
    }
}
