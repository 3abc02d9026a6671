/*
 * Stand-in for SmartRefreshLayout 1.x's SpinnerStyle: how a header moves while the content is
 * pulled. The stand-in layout moves every header with the content (Translate).
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * SmartRefreshLayout also has Scale, FixedBehind, FixedFront and MatchLayout.
 */
public enum SpinnerStyle {
    Translate
}
