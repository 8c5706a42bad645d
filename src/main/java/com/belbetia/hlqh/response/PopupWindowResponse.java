package com.belbetia.hlqh.response;

/**
 * Holds one option of a bottom popup list: its text and a selected flag (1 or 0).
 */
public class PopupWindowResponse {

    private String content;
    private int selected;

    public PopupWindowResponse(String content, int selected) {
        this.content = content;
        this.selected = selected;
    }

    public String getContent() {
        return content;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
