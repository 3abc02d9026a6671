// Stand-in for the KF5 engine's socket event listener (outside SDK).
package com.kf5Engine.service.api;

public interface ServiceEventListener {
    void onMessage(String message);
    void onError(String message);
    void onDisconnect(String message);
    void onConnectError(String message);
    void onConnectTimeout(String message);
    void onReconnect(String message);
    void onReconnecting(String message);
    void onReconnectAttempt(String message);
    void connect();
    void onReconnectFailed(String message);
    void onReconnectError(String message);
}
