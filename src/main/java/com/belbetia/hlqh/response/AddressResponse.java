package com.belbetia.hlqh.response;

/**
 * Holds the saved or fetched delivery address with the envelope status and message.
 */
public class AddressResponse {

    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Address id, receiver name, phone and address text.
     */
    public static class DataBean {

        private String id;
        private String receiverName;
        private String phone;
        private String address;

        public String getId() {
            return id;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
