package com.belbetia.hlqh.response;

/**
 * Holds the user's points summary (income, expenditure, balance) and the status.
 */
public class MyScoreResponse {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Total income, total expenditure (may be negative) and current points.
     */
    public static class DataBean {

        private long income;
        private long expenditure;
        private long myIntegration;

        public long getIncome() {
            return income;
        }

        public long getExpenditure() {
            return expenditure;
        }

        public long getMyIntegration() {
            return myIntegration;
        }
    }
}
