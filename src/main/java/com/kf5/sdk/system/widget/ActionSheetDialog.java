/*
 * Builds a bottom sheet as a vertical LinearLayout inside a Dialog pinned to the bottom of the
 * window. builder() must be called first, because it creates the dialog and the item container
 * that setCancelable, setCanceledOnTouchOutside, addSheetItem and show all use; before that call
 * both are null. Callers add items in order and then call show.
 */
package com.kf5.sdk.system.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kf5.sdk.R;

/**
 * A bottom sheet of choices; picking one closes the sheet and calls its listener with its index
 * (from 1).
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Blue(0xFF037BFF), Red(0xFFFD4A2E);

        final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        dialog = new Dialog(context, R.style.kf5messagebox_style);
        dialog.setContentView(items);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index is fixed when the item is added: the third call sees two children, so its item
        // reports 3.
        final int which = items.getChildCount() + 1;
        TextView item = new TextView(context);
        item.setText(text);
        // A null color falls back to Blue.
        item.setTextColor((color == null ? SheetItemColor.Blue : color).color);
        item.setGravity(Gravity.CENTER);
        // The padding is in pixels, not dp.
        item.setPadding(0, 32, 0, 32);
        item.setOnClickListener(v -> {
            // The sheet closes before the listener runs, so the listener can open another dialog.
            dialog.dismiss();
            if (listener != null) listener.onClick(which);
        });
        items.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        dialog.show();
    }
}
