/*
 * Declares one hook that receives the X5 WebView and each resource request it makes, so an
 * implementer can supply the response.
 */
package com.liulishuo.lingoweb.cache.intercept;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * Request interceptor for the X5 WebView; null lets the WebView load the request itself.
 */
public interface ResourceInterceptor {

    WebResourceResponse interceptRequest(WebView webView, WebResourceRequest request);
}
