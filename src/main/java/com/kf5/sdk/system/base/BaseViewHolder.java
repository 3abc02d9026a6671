/*
 * Base view holder that keeps the passed Context for its subclasses.
 */
package com.kf5.sdk.system.base;

import android.content.Context;

public class BaseViewHolder {
    protected final Context context;

    public BaseViewHolder(Context context) {
        this.context = context;
    }
}
