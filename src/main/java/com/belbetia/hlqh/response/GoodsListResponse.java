package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds one page of shop goods with the envelope status, message and code.
 */
public class GoodsListResponse {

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
     * One page of goods and whether it is the last page.
     */
    public static class DataBean {

        private List<ListBean> list;
        private boolean lastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        /**
         * One goods row: id, name, price, image path, stock and per-exchange maximum.
         */
        public static class ListBean {

            private String id;
            private String goodsName;
            private long goodsPrice;
            private String goodsImg;
            private int goodsCount;
            private int goodsMaxCount;

            public String getId() {
                return id;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public long getGoodsPrice() {
                return goodsPrice;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public int getGoodsCount() {
                return goodsCount;
            }

            public int getGoodsMaxCount() {
                return goodsMaxCount;
            }
        }
    }
}
