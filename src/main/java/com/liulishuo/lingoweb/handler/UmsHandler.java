/*
 * Forwards each page view or action to UmsEvent in one call. trackPage passes its map as given;
 * trackAction's null check sends a missing map on as null, since the HashMap copy would throw on
 * it.
 */
package com.liulishuo.lingoweb.handler;

import java.util.HashMap;
import java.util.Map;

import app.ums.UmsEvent;

/**
 * Passes the page views and actions that a web page reports through the bridge to UMS.
 */
public class UmsHandler {

    public void trackPage(String pageName, String category, Map<String, String> params) {
        UmsEvent.trackPageView(pageName, category, params);
    }

    /**
     * UMS stores the action in the map it is given, so a copy is passed.
     */
    public void trackAction(String action, Map<String, String> params) {
        UmsEvent.reportAction(action, params == null ? null : new HashMap<>(params));
    }
}
