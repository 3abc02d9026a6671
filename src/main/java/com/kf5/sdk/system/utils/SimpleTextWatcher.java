/*
 * Gives empty bodies to the two TextWatcher callbacks that run before and during an edit, leaving
 * afterTextChanged abstract so every subclass must supply it.
 */
package com.kf5.sdk.system.utils;

import android.text.TextWatcher;

/**
 * A TextWatcher whose subclasses override only afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
