/*
 * Click handler for one emoticon page-set tab: it passes that tab's page set to the tool bar's
 * page-set listener, then reports the click.
 */
package com.kf5.sdk.im.keyboard.widgets;

import android.view.View;

import com.kf5.sdk.im.keyboard.data.PageSetEntity;
import com.liulishuo.thanos.user.behavior.ViewClickReporter;

class EmoticonPageClickListener implements View.OnClickListener {


    final EmoticonsToolBarView toolBarView;
    final PageSetEntity pageSetEntity;

    EmoticonPageClickListener(EmoticonsToolBarView toolBarView, PageSetEntity pageSetEntity) {
        this.toolBarView = toolBarView;
        this.pageSetEntity = pageSetEntity;
    }


    @Override
    public void onClick(View v) {
        // With no listener set or no page set, the callback is skipped, but the click is still
        // reported below.
        if (toolBarView.pageSetListener != null && pageSetEntity != null) {
            toolBarView.pageSetListener.onPageSetClick(pageSetEntity);
        }
        ViewClickReporter.INSTANCE.reportClick(v);

    }
}
