/*
 * Long-press handler that shows a white paste label in a popup at the last touch point on the
 * GridEditText and schedules the popup to close on its own.
 */
package com.liulishuo.kion.customview;

import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liulishuo.kion.util.DensityUtils;

class PasteMenuLongClickListener implements View.OnLongClickListener {

    final GridEditText editText;

    PasteMenuLongClickListener(GridEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onLongClick(View v) {
        // Closes any earlier popup and cancels its pending timeout before building a new one.
        editText.dismiss();
        editText.pastePopup = new PopupWindow(editText.getContext());
        TextView textView = new TextView(editText.getContext());
        textView.setText("粘贴");
        textView.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dp2px(editText.getContext(), 5f);
        textView.setPadding(pad, pad, pad, pad);
        textView.setOnClickListener(new PasteClickListener(this));
        editText.pastePopup.setContentView(textView);
        // A y offset of minus twice the field's height shifts the drop-down upward; x follows the
        // last touch.
        editText.pastePopup.showAsDropDown(editText, (int) editText.touchX, -(editText.getMeasuredHeight() * 2));
        editText.postDelayed(editText.dismissRunnable, 2 * 1000L);
        return true;
    }
}
