/*
 * Click handler on the paste popup's label that replaces the field's text with the clipboard text,
 * closes the popup and reports the click.
 */
package com.liulishuo.kion.customview;

import android.view.View;

import com.liulishuo.thanos.user.behavior.ViewClickReporter;

class PasteClickListener implements View.OnClickListener {

    final PasteMenuLongClickListener owner;

    PasteClickListener(PasteMenuLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.editText.setText(owner.editText.getTextFromClipboard());
        owner.editText.pastePopup.dismiss();

        ViewClickReporter.INSTANCE.reportClick(v);
    }
}
