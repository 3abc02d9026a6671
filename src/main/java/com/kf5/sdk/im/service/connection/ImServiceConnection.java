/*
 * Declares the IM connection's callbacks for agent join and leave, robot replies, ratings, queue
 * status, typing, read receipts, cancelling, connecting, incoming messages and errors.
 */
package com.kf5.sdk.im.service.connection;

public interface ImServiceConnection {


    void notifyAgentJoin(String data);

    void notifyAgentLeave(String data);

    void handleRobotReply(String data);

    void handleRating(String data);

    void onQueueStatus(String message);

    void sendAgentTyping(String s);

    void sendMessageRead(String s);

    void cancelRequest(String s);

    void connect();

    void onMessageReceived(String event);

    void onError(String error);
}
