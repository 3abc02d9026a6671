/*
 * Adds a bubble arrow to the avatar binding. After the base class loads the avatar and date, the
 * arrow gets an EdgeDrawable: white with 14 for agent messages, and the right-hand mask color with
 * 15 otherwise.
 */
package com.kf5.sdk.im.adapter;

import android.graphics.Color;
import android.view.View;

import com.kf5.sdk.system.widget.drawable.EdgeDrawable;

import app.chat.core.R;

/**
 * 包含箭头的消息
 */
class ArrowMessageHolder extends BaseMessageHolder {
    private View arrowView;

    ArrowMessageHolder(MessageAdapter adapter, View convertView) {
        super(adapter, convertView);
        arrowView = convertView.findViewById(R.id.kf5_im_arrow);
    }

    @Override
    protected void bindAvatar() {
        super.bindAvatar();
        int arrowColor = isAgent ? Color.WHITE : this.context.getResources().getColor(R.color.kf5_im_list_item_right_mask_color);
        arrowView.setBackgroundDrawable(new EdgeDrawable(isAgent ? 14 : 15, arrowColor));
    }
}
