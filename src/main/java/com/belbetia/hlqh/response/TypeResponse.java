package com.belbetia.hlqh.response;

/**
 * Holds one filter option of a popup list: its name and an isSelected flag (1 or 0).
 */
public class TypeResponse {

    private String name;
    private int isSelected;

    public TypeResponse(String name, int isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
