package com.belbetia.hlqh.response;

/**
 * Holds the bare server envelope (status, message and code) for calls whose reply carries no data.
 */
public class BaseResponse {

    private String status;
    private String message;
    private String code;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }
}
