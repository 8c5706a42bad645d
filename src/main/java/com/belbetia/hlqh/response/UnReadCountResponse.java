package com.belbetia.hlqh.response;

/**
 * Holds the unread-article count reply: data is the number of the company's articles the user
 * hasn't read.
 */
public class UnReadCountResponse {

    private String status;
    private int data;

    public String getStatus() {
        return status;
    }

    public int getData() {
        return data;
    }
}
