package com.belbetia.hlqh.response;

/**
 * Holds one picture picked for upload: its local path, its storage path once named, and a flag.
 */
public class UploadGoodsBean {

    private String url;
    private String resultUrl;
    /**
     * Second constructor argument; every caller passes false and nothing reads it.
     */
    private boolean uploaded;

    public UploadGoodsBean(String url, boolean uploaded) {
        this.url = url;
        this.uploaded = uploaded;
    }

    public String getUrl() {
        return url;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }
}
