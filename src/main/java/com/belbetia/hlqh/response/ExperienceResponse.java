/*
 * Stores one resume experience entry as a mutable bean; unlike the envelope classes beside it, it
 * carries no status or message, and every field has both a getter and a setter.
 */
package com.belbetia.hlqh.response;

/**
 * Holds one training or work experience entry of the resume: company, period and content.
 */
public class ExperienceResponse {

    private String id;
    private String historyWorkCompany;
    /**
     * Start and end times are kept as plain strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String startTime;
    private String endTime;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHistoryWorkCompany() {
        return historyWorkCompany;
    }

    public void setHistoryWorkCompany(String historyWorkCompany) {
        this.historyWorkCompany = historyWorkCompany;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
