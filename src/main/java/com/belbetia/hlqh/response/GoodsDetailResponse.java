package com.belbetia.hlqh.response;

/**
 * Holds one goods item's name and introduction with the envelope status, message and code.
 */
public class GoodsDetailResponse {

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
     * Goods name and introduction text.
     */
    public static class DataBean {

        private String goodsName;
        private String goodsIntroduction;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsIntroduction() {
            return goodsIntroduction;
        }
    }
}
