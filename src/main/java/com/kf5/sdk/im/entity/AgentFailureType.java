/*
 * Gives the reasons an agent request can fail; only the no-agent-online case exists.
 */
package com.kf5.sdk.im.entity;

/**
 * Why no agent could be assigned.
 */
public enum AgentFailureType {
    NO_AGENT_ONLINE
}
