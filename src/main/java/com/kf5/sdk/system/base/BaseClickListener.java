/*
 * Abstract click listener that keeps the Context it was created with, for its subclasses' click
 * handlers.
 */
package com.kf5.sdk.system.base;

import android.content.Context;
import android.view.View;

/**
 * A click listener that knows the screen it was made for.
 */
public abstract class BaseClickListener implements View.OnClickListener {
    public final Context context;

    public BaseClickListener(Context context) {
        this.context = context;
    }
}
