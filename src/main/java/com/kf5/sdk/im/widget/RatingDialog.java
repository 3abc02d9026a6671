/*
 * Rating picker that builds a non-cancelable dialog listing rating labels chosen by type, shown in
 * reverse order. A tap on a row goes through ItemClickListener, which maps the label to its index
 * in the kf5_im_rating_status array and hands that index to the OnRatingListener set with
 * setListener. The cancel button closes the dialog through DismissClickListener. Selecting a row
 * does not close the dialog, so the listener must call dismiss itself if the dialog should close.
 */
package com.kf5.sdk.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sdk.ui.res.R;

public class RatingDialog {
    private Dialog dialog;
    private View contentView;
    private ListView listView;
    /**
     * Package-private so ItemClickListener can read it; while null, taps are only reported.
     */
    OnRatingListener listener;
    private LayoutInflater inflater;
    private TextView tvTitle;
    private TextView cancelButton;

    /**
     * Types 2 and 3 pick the matching label array; any other value falls back to the five-item
     * array.
     */
    public RatingDialog(Context context, int type) {
        inflater = LayoutInflater.from(context);
        dialog = new Dialog(context, R.style.kf5messagebox_style);
        contentView = inflater.inflate(R.layout.kf5_rating_layout, null, false);
        cancelButton = contentView.findViewById(R.id.kf5_rating_cancel);
        cancelButton.setOnClickListener(new DismissClickListener(this));
        tvTitle = contentView.findViewById(R.id.kf5_dialogText);
        listView = contentView.findViewById(R.id.kf5_rating_list_view);
        List<String> items;
        if (type == 2) {
            items = Arrays.asList(context.getResources().getStringArray(R.array.kf5_rating_status_count_2));
        } else if (type == 3) {
            items = Arrays.asList(context.getResources().getStringArray(R.array.kf5_rating_status_count_3));
        } else {
            items = Arrays.asList(context.getResources().getStringArray(R.array.kf5_rating_status_count_5));
        }
        // Arrays.asList is fixed-size but supports set, so reversing in place works; the array's
        // last label is listed first, e.g. [a, b, c] shows as c, b, a.
        Collections.reverse(items);
        RatingAdapter adapter = new RatingAdapter(items);
        listView.setAdapter(adapter);
        List list = Arrays.asList(context.getResources()
                .getStringArray(R.array.kf5_im_rating_status));
        listView.setOnItemClickListener(new ItemClickListener(this, adapter, list));
        dialog.setContentView(contentView);
        // With both flags off, back presses and outside touches leave the dialog open; only the
        // cancel button or dismiss() close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setTitle(String title) {
        // A null or empty title keeps the text from the layout.
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public void show() {
        dialog.show();
    }

    public boolean isShow(){
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Returns this for chaining; replaces any earlier listener.
     */
    public RatingDialog setListener(OnRatingListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnRatingListener {
        void onRatingSelected(RatingDialog ratingDialog, int position);
    }

    class RatingAdapter extends BaseAdapter {
        private List<String> items;

        public RatingAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.kf5_im_rating_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvContent = (TextView) convertView.findViewById(R.id.kf5_im_rating_item_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvContent.setText(getItem(position));
            return convertView;
        }

        class ViewHolder {
            TextView tvContent;
        }
    }
}
