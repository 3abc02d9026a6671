/*
 * Handles a tap on an agent-group row: unless it is a fast repeat, it broadcasts the chosen
 * group's key and closes the chooser activity. The click is reported to ViewClickReporter on both
 * paths.
 */
package com.kf5.sdk.im.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.kf5.sdk.system.utils.ClickUtils;
import com.liulishuo.thanos.user.behavior.ViewClickReporter;

class AgentGroupItemClickListener implements AdapterView.OnItemClickListener {
    final AgentGroupChoseActivity activity;
    final AgentGroupChoseActivity.AgentGroupAdapter adapter;

    AgentGroupItemClickListener(AgentGroupChoseActivity listener, AgentGroupChoseActivity.AgentGroupAdapter adapter) {
        this.activity = listener;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A fast repeat tap is only reported, so a double tap can't send two selections.
        if (ClickUtils.isFastDoubleClick(view)) {
            ViewClickReporter.INSTANCE.onItemClick(parent, view, position, id);
            return;
        }
        Intent intent = new Intent("com.chosen.kf5sdk.SELECT_AGENT_GROUP");
        // If the lookup throws, the exception is printed and the broadcast is still sent, just
        // without data_key.
        try {
            // Positions count the list's header rows, so they are shifted by the header count
            intent.putExtra("data_key", adapter.getItem(position - ((ListView) parent).getHeaderViewsCount()).getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.sendBroadcast(intent);
        activity.finish();
        ViewClickReporter.INSTANCE.onItemClick(parent, view, position, id);
    }
}
