// Stand-in for the album picker's selection filter base (com.chosen.album, outside SDK).
package com.chosen.album.b;

import android.content.Context;

import com.chosen.album.MimeType;
import com.chosen.album.internal.entity.Item;
import com.chosen.album.internal.entity.c_2;

import java.util.Set;

public abstract class a_2 {
    /** The types this filter applies to. */
    public abstract Set<MimeType> zI();

    /** The reason an item can't be chosen, or null. */
    public abstract c_2 a(Context context, Item item);

    /** Whether the item's type is one this filter applies to. */
    protected boolean b(Context context, Item item) {
        for (MimeType type : zI()) {
            if (type.toString().equals(item.mimeType)) return true;
        }
        return false;
    }
}
