/*
 * Turns a tap on a rating row into a call to the dialog's OnRatingListener, then reports the item
 * click.
 */
package com.kf5.sdk.im.widget;

import android.view.View;
import android.widget.AdapterView;

import com.liulishuo.thanos.user.behavior.ViewClickReporter;

import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final RatingDialog ratingDialog;
    final RatingDialog.RatingAdapter adapter;
    /**
     * RatingDialog fills this from the kf5_im_rating_status array.
     */
    final List items;

    ItemClickListener(RatingDialog ratingDialog, RatingDialog.RatingAdapter adapter, List list) {
        this.ratingDialog = ratingDialog;
        this.adapter = adapter;
        this.items = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = adapter.getItem(position);
        if (this.ratingDialog.listener != null) {
            // Sends the label's index in items, not the row position, so the reversed display
            // order does not matter; indexOf yields -1 if the label is absent. The dialog stays
            // open after a selection.
            this.ratingDialog.listener.onRatingSelected(this.ratingDialog, items.indexOf(item));
        }
        ViewClickReporter.INSTANCE.onItemClick(parent, view, position, id);
    }
}
