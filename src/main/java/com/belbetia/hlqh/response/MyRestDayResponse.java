package com.belbetia.hlqh.response;

/**
 * Holds the user's rest-day balance and the status.
 */
public class MyRestDayResponse {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Remaining rest-day balance.
     */
    public static class DataBean {

        private long balance;

        public long getBalance() {
            return balance;
        }
    }
}
