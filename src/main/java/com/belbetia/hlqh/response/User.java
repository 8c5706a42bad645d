package com.belbetia.hlqh.response;

/**
 * Holds a user id.
 */
public class User {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
