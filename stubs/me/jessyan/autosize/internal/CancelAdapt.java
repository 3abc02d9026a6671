/*
 * Stand-in for AutoSize's CancelAdapt: an activity or fragment that implements this marker opts out
 * of screen-size adaptation. This stand-in adapts nothing, so the marker has nothing to switch off.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
