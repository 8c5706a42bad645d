/*
 * Small stand-in for the fengyongge image picker's PhotoModel, written for this project, with only
 * the members the app and the stand-in preview use: a picture's path and whether it is checked.
 */
package com.zzti.fengyongge.imagepicker.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String originalPath;
    private boolean checked;

    public PhotoModel() {
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
