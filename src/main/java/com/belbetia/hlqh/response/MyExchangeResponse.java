package com.belbetia.hlqh.response;

import java.util.List;

/**
 * Holds one page of the user's points bills (exchanges, income, expenditure) and the status.
 */
public class MyExchangeResponse {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Wraps the page of bills.
     */
    public static class DataBean {

        private PageBean page;

        public PageBean getPage() {
            return page;
        }

        /**
         * One page of bills and whether it is the last page.
         */
        public static class PageBean {

            private List<ListBean> list;
            private boolean lastPage;

            public List<ListBean> getList() {
                return list;
            }

            public boolean isLastPage() {
                return lastPage;
            }

            /**
             * One bill row: id, name, date, amount, quantity, goods image and review status.
             */
            public static class ListBean {

                private String id;
                private String businessName;
                private String transDate;
                private long transAccount;
                private int transCount;
                private String goodsImg;
                private String status;

                public String getId() {
                    return id;
                }

                public String getBusinessName() {
                    return businessName;
                }

                public String getTransDate() {
                    return transDate;
                }

                public long getTransAccount() {
                    return transAccount;
                }

                public int getTransCount() {
                    return transCount;
                }

                public String getGoodsImg() {
                    return goodsImg;
                }

                public String getStatus() {
                    return status;
                }
            }
        }
    }
}
