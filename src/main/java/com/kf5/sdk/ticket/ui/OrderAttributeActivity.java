/*
 * Shows a ticket's attributes as a plain list. initData wires an ArrayAdapter to rows and asks the
 * server for the ticket's attributes. The callback builds the new rows in its own list and swaps
 * them into rows on the UI thread. A failure shows the reason as a toast.
 */
package com.kf5.sdk.ticket.ui;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.collection.ArrayMap;

import com.kf5.sdk.R;
import com.kf5.sdk.im.api.ChatApi;
import com.kf5.sdk.system.base.BaseKf5Activity;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.kf5.sdk.system.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import chat.sdk.core.system.http.AttachmentData;

/**
 * The attributes of the ticket in the "id" extra (status, times and the like), one "name: value"
 * row each.
 */
public class OrderAttributeActivity extends BaseKf5Activity {
    /**
     * The adapter's backing list, changed only inside runOnUiThread together with
     * notifyDataSetChanged.
     */
    final List<String> rows = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.kf5_layout_refresh_listview;
    }

    @Override
    protected TitleBarProperty getTitleBarProperty() {
        return new TitleBarProperty.Builder().setTitleContent(getString(R.string.kf5_message_detail)).setRightViewVisible(false).build();
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.kf5_listView)).setAdapter(adapter);
        Map<String, String> params = new ArrayMap<>();
        // A missing id extra sends ticket_id "0".
        params.put("ticket_id", String.valueOf(getIntent().getIntExtra("id", 0)));
        ChatApi.getInstance().getTicketData("im/ticket/attributes", params, new AttachmentData() {
            @Override
            public void onSuccess(String response) {
                JSONArray fields = JsonUtils.getJSONArray(JsonUtils.parseObject(response), "ticket_field");
                final List<String> loaded = new ArrayList<>();
                // A response without a ticket_field array gives an empty list, so the screen ends
                // up with no rows.
                for (int i = 0; fields != null && i < fields.length(); i++) {
                    JSONObject field = fields.optJSONObject(i);
                    // For example, a name of Status and a value of Open give the row "Status:
                    // Open".
                    loaded.add(JsonUtils.getString(field, "name") + ": " + JsonUtils.getString(field, "value"));
                }
                runOnUiThread(() -> {
                    // Clearing before adding means a second load replaces the rows instead of
                    // doubling them.
                    rows.clear();
                    rows.addAll(loaded);
                    adapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onFailure(final String reason) {
                runOnUiThread(() -> showToast(reason));
            }
        });
    }
}
