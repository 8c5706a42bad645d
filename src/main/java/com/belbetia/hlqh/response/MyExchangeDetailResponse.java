/*
 * Models the reply for one exchange record's detail: the envelope reports the outcome, and data
 * gathers the goods, amount, approval and shipping fields into one flat bean. No member has a
 * setter, and there are no lists or nested objects below data.
 */
package com.belbetia.hlqh.response;

/**
 * Holds one exchange record's detail with the envelope status, message and code.
 */
public class MyExchangeDetailResponse {

    private String status;
    private String message;
    private String code;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Goods, quantity, total, remarks, approval and logistics details of one exchange.
     */
    public static class DataBean {

        private String goodsName;
        /**
         * transCount is an int and transTotal a long; the bean stores both as given and does not
         * check that the total matches the count times any price.
         */
        private int transCount;
        private long transTotal;
        private String transDescribe;
        private String goodsIntroduction;
        private String approverName;
        private String approvalContent;
        /**
         * Logistics company and tracking number are plain strings and read null when never
         * assigned.
         */
        private String logisticsCompany;
        private String trackingNumber;

        public String getGoodsName() {
            return goodsName;
        }

        public int getTransCount() {
            return transCount;
        }

        public long getTransTotal() {
            return transTotal;
        }

        public String getTransDescribe() {
            return transDescribe;
        }

        public String getGoodsIntroduction() {
            return goodsIntroduction;
        }

        public String getApproverName() {
            return approverName;
        }

        public String getApprovalContent() {
            return approvalContent;
        }

        public String getLogisticsCompany() {
            return logisticsCompany;
        }

        public String getTrackingNumber() {
            return trackingNumber;
        }
    }
}
