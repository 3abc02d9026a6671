/*
 * Holds the avatar and date views shared by chat message rows and binds them for one adapter
 * position. bindMessage must run first, because it stores the position, agent flag and message
 * that bindAvatar and the date logic read. bindAvatar then loads the avatar through Glide and
 * decides whether the date shows. Agent photo paths are cached in the adapter's typeNames map,
 * keyed by user id, so the database is read once per agent.
 */
package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.widget.CircleImageView;
import com.kf5.sdk.system.utils.DensityUtils;

import app.chat.core.R;
import app.chat.core.storage.db.ChatDbManager;

/**
 * 消息基类
 *
 */
class BaseMessageHolder {
    protected final Context context;
    protected final MessageAdapter adapter;
    protected View convertView;

    protected int position;
    protected IMMessage message;
    protected boolean isAgent;

    private CircleImageView avatarView;
    private TextView dateView;

    BaseMessageHolder(MessageAdapter adapter, View convertView) {
        this.adapter = adapter;
        this.context = convertView.getContext();
        this.convertView = convertView;
        dateView = (TextView) convertView.findViewById(R.id.kf5_tvDate);
        avatarView = (CircleImageView) convertView.findViewById(R.id.kf5_message_head_img);
    }

    /**
     * The date shows on the first row, and on later rows when this message's created value exceeds
     * the previous one's by more than 120. For example, 1000 after 870 (a gap of 130) shows it,
     * and 1000 after 900 (a gap of 100) hides it. A null previous item also hides it.
     */
    private void updateDate() {
        if (position == 0) {
            dateView.setText(DensityUtils.formatTime(message.getCreated()));
            dateView.setVisibility(View.VISIBLE);
        } else {
            IMMessage previousMessage = adapter.getItem(position - 1);
            if (previousMessage != null && message.getCreated() - previousMessage.getCreated() > 60 * 2) {
                dateView.setText(DensityUtils.formatTime(message.getCreated()));
                dateView.setVisibility(View.VISIBLE);
            } else {
                dateView.setVisibility(View.GONE);
            }
        }
    }

    protected void bindAvatar() {
        if (isAgent) {
            String agentPhoto = null;
            int agentId = message.getUserId();
            if (agentId > 0) {
                if (adapter.typeNames.containsKey(agentId)) {
                    agentPhoto = adapter.typeNames.get(agentId);
                } else {
                    // The result is cached even when it is null or empty, so such an agent falls
                    // back to the default drawable on later rows without another database lookup.
                    agentPhoto = ChatDbManager.getAgent(context, agentId).getPhoto();
                    adapter.typeNames.put(agentId, agentPhoto);
                }
            }
            Glide.with(context).load(TextUtils.isEmpty(agentPhoto) ? Integer.valueOf(R.drawable.kf5_agent) : (Object) agentPhoto)
                    .into(avatarView);
        } else {
            Glide.with(context).load(Integer.valueOf(R.drawable.kf5_end_user)).into(avatarView);
        }
        updateDate();
    }

    /**
     * 绑定消息
     * @param position 消息位置
     * @param isAgent 是否属于坐席消息
     */
    void bindMessage(int position, boolean isAgent) {
        this.position = position;
        this.isAgent = isAgent;
        this.message = adapter.getItem(position);
    }
}
