/*
 * Renders a product card in the chat list from JSON stored as the message text. It fills the
 * image, name, price and a send button whose click sends the link through
 * ProductLinkClickListener. The holder tags itself onto its row view, so a reused view can hand it
 * back. The date label follows the usual rule, with one extra case for a first message that has no
 * creation time.
 */
package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.utils.DensityUtils;

import org.json.JSONObject;

import app.chat.core.R;

/**
 * 产品消息
 *
 */
class ProductMessageHolder {
    private Context context;
    private ImageView productImage;
    private TextView productName;
    private TextView productPrice;
    private Button sendButton;
    private TextView dateView;

    ProductMessageHolder(View convertView) {
        context = convertView.getContext();
        productImage = (ImageView) convertView.findViewById(R.id.kf5_message_item_product_img);
        productName = (TextView) convertView.findViewById(R.id.kf5_message_item_product_product_name);
        productPrice = (TextView) convertView.findViewById(R.id.kf5_message_item_product_product_money);
        sendButton = (Button) convertView.findViewById(R.id.kf5_message_item_product_btn_send_info);
        dateView = (TextView) convertView.findViewById(R.id.kf5_tvDate);
        convertView.setTag(this);
    }

    /**
     * 渲染产品消息
     * @param message 消息对象
     * @param position 索引
     * @param previous 前一条消息对象
     */
    public void bindProduct(IMMessage message, int position, IMMessage previous) {
        // A missing key or malformed JSON lands in the catch below, so the row's views keep
        // whatever a previous bind set.
        try {
            String content = message.getMessage();
            JSONObject json = new JSONObject(content);
            String imgUrl = json.getString("img_url");
            String title = json.getString("title");
            String price = json.getString("price");
            String linkTitle = json.getString("link_title");
            String linkUrl = json.getString("link_url");
            Glide.with(context).asBitmap().load(imgUrl).into(productImage);
            productName.setText(title);
            productPrice.setText(price);
            sendButton.setText(linkTitle);
            sendButton.setOnClickListener(new ProductLinkClickListener(this, linkUrl));
            if (position == 0) {
                // For a created value below 1, the label shows the current system clock time
                // instead.
                if (message.getCreated() < 1) {
                    long curDate = System.currentTimeMillis();
                    dateView.setText(DensityUtils.formatTime(curDate));
                } else {
                    dateView.setText(DensityUtils.formatTime(message.getCreated()));
                }
                dateView.setVisibility(View.VISIBLE);
                dateView.setBackgroundResource(R.drawable.kf5_message_item_with_date_bg);
            } else {
                // Later rows show the date only when the gap to the previous message exceeds 120,
                // e.g. 300 after 100 gives 200 and shows it. A null previous message hides it.
                if (previous != null && message.getCreated() - previous.getCreated() > 60 * 2) {
                    dateView.setText(DensityUtils.formatTime(message.getCreated()));
                    dateView.setVisibility(View.VISIBLE);
                    dateView.setBackgroundResource(R.drawable.kf5_message_item_with_date_bg);
                } else {
                    dateView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
