/*
 * Selection callback that only logs the chosen path list at error level under the tag onSelected;
 * the Uri list is ignored.
 */
package com.kf5.sdk.system.album;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

final class SelectedLogger implements com.chosen.album.d.c_2 {
    @Override
    public void b(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
        Log.e("onSelected", "onSelected: pathList=" + pathList);
    }
}
