/*
 * A plain holder for a response made of a status string, a message string and a nested DataBean of
 * account figures, each read and written through its own getter and setter. No method checks or
 * converts a value, so whatever a setter receives, including null, is what the matching getter
 * later returns.
 */
package com.belbetia.hlqh.response;

public class IntegralResponse {

    private String status;
    private String message;
    /**
     * Stays null until setData is called, so callers must check it before reading any account
     * figure from it.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be built without an IntegralResponse instance; it has only
     * fields with getters and setters.
     */
    public static class DataBean {

        private String aconutType;
        /**
         * The three long fields (balance, integrationBalance, ledger) default to 0 when unset, so
         * 0 cannot be told apart from a missing value.
         */
        private long balance;
        private String companyId;
        private String id;
        private long integrationBalance;
        private long ledger;
        private String relationBusinessId;
        private int scoreNum;
        /**
         * Held as a String, unlike the numeric balances, so any arithmetic on it needs parsing
         * first, and that parsing can fail on null or non-numeric text.
         */
        private String transAmount;
        /**
         * Like scoreNum, an int that defaults to 0 when never set.
         */
        private int integrationNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAconutType() {
            return aconutType;
        }

        public void setAconutType(String aconutType) {
            this.aconutType = aconutType;
        }

        public long getLedger() {
            return ledger;
        }

        public void setLedger(long ledger) {
            this.ledger = ledger;
        }

        public long getBalance() {
            return balance;
        }

        public void setBalance(long balance) {
            this.balance = balance;
        }

        public long getIntegrationBalance() {
            return integrationBalance;
        }

        public void setIntegrationBalance(long integrationBalance) {
            this.integrationBalance = integrationBalance;
        }

        public String getRelationBusinessId() {
            return relationBusinessId;
        }

        public void setRelationBusinessId(String relationBusinessId) {
            this.relationBusinessId = relationBusinessId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getTransAmount() {
            return transAmount;
        }

        public void setTransAmount(String transAmount) {
            this.transAmount = transAmount;
        }

        public int getIntegrationNum() {
            return integrationNum;
        }

        public void setIntegrationNum(int integrationNum) {
            this.integrationNum = integrationNum;
        }

        public int getScoreNum() {
            return scoreNum;
        }

        public void setScoreNum(int scoreNum) {
            this.scoreNum = scoreNum;
        }
    }
}
