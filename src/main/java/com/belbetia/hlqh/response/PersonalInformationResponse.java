package com.belbetia.hlqh.response;

/**
 * Holds the user's resume record with the envelope status, message and code.
 */
public class PersonalInformationResponse {

    private String status;
    private String message;
    private String code;
    private PersonalInformationBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public PersonalInformationBean getData() {
        return data;
    }
}
