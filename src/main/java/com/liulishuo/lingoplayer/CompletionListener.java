/*
 * Callback interface with one no-argument notification, onComplete.
 */
package com.liulishuo.lingoplayer;

public interface CompletionListener {

    void onComplete();

}
