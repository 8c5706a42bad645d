package com.belbetia.hlqh.response;

/**
 * Holds the status and message of a like or collect toggle.
 */
public class PraiseResponse {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
