/*
 * Holds the id and name that FeedBackDetailsPresenter reads from the response's requester object.
 */
package com.kf5.sdk.ticket.entity;

/** The person who left the ticket. */
public class Requester {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
