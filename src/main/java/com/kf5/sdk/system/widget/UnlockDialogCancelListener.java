/*
 * On click it first closes the menu's popup and then passes menu.items.get(position) to the menu's
 * callback.
 */
package com.kf5.sdk.system.widget;

import android.view.View;

/**
 * Click on one item of the long-press menu: closes the popup and hands the item to the callback.
 */
class UnlockDialogCancelListener implements View.OnClickListener {
    final LongPressPopupMenu<?> menu;
    final int position;

    UnlockDialogCancelListener(LongPressPopupMenu<?> menu, int position) {
        this.menu = menu;
        this.position = position;
    }

    /**
     * The raw cast is needed because menu is held as LongPressPopupMenu<?>. position is read
     * against the item list at click time, so it must still be a valid index then.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onClick(View v) {
        menu.dismissPopup();
        ((LongPressPopupMenu.MenuCallback) menu.callback).onItemClick(menu.items.get(position));
    }
}
