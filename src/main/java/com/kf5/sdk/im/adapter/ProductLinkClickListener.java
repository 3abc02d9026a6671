/*
 * Sends a product message's link when its button is tapped, but only when the view belongs to a
 * KF5ChatActivity. In every case the click is then passed to ViewClickReporter.
 */
package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.view.View;

import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.liulishuo.thanos.user.behavior.ViewClickReporter;

/**
 * 产品消息中链接的点击监听
 *
 */
class ProductLinkClickListener implements View.OnClickListener {
    final String link;
    final ProductMessageHolder holder;

    ProductLinkClickListener(ProductMessageHolder holder, String link) {
        this.holder = holder;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (context instanceof KF5ChatActivity) {
            ((KF5ChatActivity) context).sendProductLink(link);
        }
        ViewClickReporter.INSTANCE.reportClick(v);
    }
}
