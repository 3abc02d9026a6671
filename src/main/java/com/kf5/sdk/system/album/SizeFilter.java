/*
 * Filter that rejects an item whose width or height, as given by d_2.a, is below a minimum or
 * whose size is above a maximum, returning an error entry with a formatted message. zI returns a
 * new set holding only MimeType.GIF.
 */
package com.kf5.sdk.system.album;

import android.content.Context;
import android.graphics.Point;

import com.chosen.album.MimeType;
import com.chosen.album.c.c.d_2;
import com.chosen.album.internal.entity.Item;
import com.chosen.album.internal.entity.c_2;

import java.util.HashSet;
import java.util.Set;

import sdk.ui.res.R;

class SizeFilter extends com.chosen.album.b.a_2 {
    private int mMinWidth;
    private int mMinHeight;
    private int maxSize;

    SizeFilter(int minWidth, int minHeight, int size) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        maxSize = size;
    }

    @Override
    public c_2 a(Context context, Item item) {
        // When the inherited b check fails, null is returned at once and no measuring happens.
        if (!b(context, item)) {
            return null;
        }

        Point size = d_2.a(context.getContentResolver(), item.getContentUri());
        // With AlbumPicker's 320, 320 and 5242880: a 300x400 item fails on width, and a 400x400
        // item of size 6000000 fails on size.
        if (size.x < mMinWidth || size.y < mMinHeight || item.size > maxSize) {
            return new c_2(1, context.getString(R.string.kf5_error_gif, mMinWidth, String.valueOf(d_2.ca(maxSize))));
        }
        return null;
    }

    @Override
    public Set<MimeType> zI() {
        return new HashSet<MimeType>() {{
            add(MimeType.GIF);
        }};
    }
}
