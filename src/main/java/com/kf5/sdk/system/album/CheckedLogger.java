/*
 * Callback that only logs the checked flag at error level under the tag isChecked.
 */
package com.kf5.sdk.system.album;

import android.util.Log;

final class CheckedLogger implements com.chosen.album.d.a_2 {

    @Override
    public void O(boolean isChecked) {
        Log.e("isChecked", "onCheck: isChecked=" + isChecked);
    }
}
