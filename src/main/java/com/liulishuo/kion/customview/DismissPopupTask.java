/*
 * Runnable that calls GridEditText.dismiss; the field posts it with a delay to close the paste
 * popup automatically.
 */
package com.liulishuo.kion.customview;

class DismissPopupTask implements Runnable {

    final GridEditText editText;

    DismissPopupTask(GridEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.dismiss();
    }
}
