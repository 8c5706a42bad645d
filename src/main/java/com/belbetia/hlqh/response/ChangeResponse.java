package com.belbetia.hlqh.response;

/**
 * Holds the result of a goods exchange with the envelope status, message and code.
 */
public class ChangeResponse {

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
     * The exchange just made: total price, goods name, quantity and time in milliseconds.
     */
    public static class DataBean {

        private long transTotal;
        private String goodsName;
        private int transCount;
        private long transDate;

        public long getTransTotal() {
            return transTotal;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getTransCount() {
            return transCount;
        }

        public long getTransDate() {
            return transDate;
        }
    }
}
