/*
 * Turns server JSON into chat model objects: parseAgent reads one agent from a JSON string, and
 * parseGroupOptions turns an array of option objects into group items. The class keeps no state,
 * so any caller can use the single shared instance.
 */
package com.kf5.sdk.system.utils;

import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.SelectAgentGroupItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses agents and agent-group options from the server's JSON.
 */
public final class ModelParser {
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final ModelParser INSTANCE = new ModelParser();

    private ModelParser() {
    }

    public static ModelParser getInstance() {
        return INSTANCE;
    }

    public Agent parseAgent(String json) {
        JSONObject object = JsonUtils.parseObject(json);
        Agent agent = new Agent();
        agent.setId(JsonUtils.getInt(object, "id"));
        agent.setDisplayName(JsonUtils.getString(object, "display_name"));
        agent.setRole(JsonUtils.getString(object, "role"));
        agent.setPhoto(JsonUtils.getString(object, "photo"));
        return agent;
    }

    public List<SelectAgentGroupItem> parseGroupOptions(JSONArray options) {
        List<SelectAgentGroupItem> items = new ArrayList<>();
        // Entries that are not JSON objects are skipped, so the list can be shorter than the
        // array. Order is kept, an empty array gives an empty list, and options itself must not be
        // null.
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option != null) {
                items.add(new SelectAgentGroupItem(JsonUtils.getString(option, "key"),
                        JsonUtils.getString(option, "title"), JsonUtils.getString(option, "description")));
            }
        }
        return items;
    }
}
