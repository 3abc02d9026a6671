/*
 * Defines how a WebView request gets a replacement response, with null letting the WebView load it
 * normally.
 */
package com.liulishuo.lingoweb.cache;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface ResourceInterceptor {

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
}
