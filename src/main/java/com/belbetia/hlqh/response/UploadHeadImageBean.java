package com.belbetia.hlqh.response;

/**
 * Holds the status of a profile picture upload.
 */
public class UploadHeadImageBean {

    private String status;

    public String getStatus() {
        return status;
    }
}
