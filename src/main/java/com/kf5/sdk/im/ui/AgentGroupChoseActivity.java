/*
 * Lists the agent groups passed in through the intent extra EXTRA_OPTIONS_LIST as parcelable
 * SelectAgentGroupItem objects, with each row showing a title and a description. initViews builds
 * one adapter over that list and hands it both to the ListView and to AgentGroupItemClickListener,
 * which handles row taps. Pull-to-refresh and load-more are both switched off, so the list shows
 * only what the intent supplied.
 */
package com.kf5.sdk.im.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.SelectAgentGroupItem;
import com.kf5.sdk.system.base.BaseKf5Activity;
import com.kf5.sdk.system.base.BaseListAdapter;
import com.kf5.sdk.system.entity.RefreshLayoutConfig;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：客服分组选择界面
 */

public class AgentGroupChoseActivity extends BaseKf5Activity {

    //选择列表的extra
    public static final String EXTRA_OPTIONS_LIST = "options_list";

    /**
     * The layout must hold the kf5_refreshLayout and kf5_listView ids that initViews looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.kf5_layout_refresh_listview;
    }

    @Override
    protected TitleBarProperty getTitleBarProperty() {
        // The title text comes from a string resource, and the right-side title bar view is
        // hidden.
        return new TitleBarProperty.Builder().setTitleContent(getString(R.string.kf5_select_question)).setRightViewVisible(false).build();
    }

    @Override
    protected void initViews() {
        super.initViews();

        //获取分组选择的数据
        ArrayList<SelectAgentGroupItem> options = getIntent().getParcelableArrayListExtra(EXTRA_OPTIONS_LIST);

        // The same adapter instance goes to the click listener and to the list view, so both read
        // one data list.
        AgentGroupAdapter adapter = new AgentGroupAdapter(this, options);

        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.kf5_refreshLayout);
        ListView listView = (ListView) findViewById(R.id.kf5_listView);

        //列表配置
        RefreshLayoutConfig.start()
                .with(this)
                .withListView(listView)
                .listViewDivider(getResources().getDrawable(R.drawable.kf5_divider_inset_left_16))
                .listViewDividerHeight(1)
                .listViewItemClickListener(new AgentGroupItemClickListener(this, adapter))
                .withRefreshLayout(refreshLayout)
                .refreshLayoutEnableRefreshAndLoadMore(false, false)
                .commitWithSetAdapter(adapter);
    }

    /**
     * 描述：分组选择的adapter
     */
    class AgentGroupAdapter extends BaseListAdapter<SelectAgentGroupItem> {

        public AgentGroupAdapter(Context context, List<SelectAgentGroupItem> dataList) {
            super(context, dataList);
        }

        /**
         * Each row is inflated once and then recycled; the ViewHolder kept in the view's tag saves
         * repeated findViewById calls.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View customView = convertView;
            if (customView == null) {
                viewHolder = new ViewHolder();
                customView = inflateLayout(R.layout.kf5_select_agent_list_item, parent);
                viewHolder.tvTitle = (TextView) customView.findViewById(R.id.kf5_select_group_list_item_title);
                viewHolder.tvDescription = (TextView) customView.findViewById(R.id.kf5_select_group_list_item_description);
                customView.setTag(viewHolder);
            } else {
                // A recycled view always carries the holder that was set when it was first
                // inflated.
                viewHolder = (ViewHolder) customView.getTag();
            }
            SelectAgentGroupItem sai = getItem(position);
            // For a null item the texts are left unchanged, so a recycled row keeps its previous
            // contents.
            if (sai != null) {
                viewHolder.tvDescription.setText(sai.getDescription());
                viewHolder.tvTitle.setText(sai.getTitle());
            }
            return customView;
        }

        private class ViewHolder {
            TextView tvTitle;
            TextView tvDescription;
        }
    }
}
