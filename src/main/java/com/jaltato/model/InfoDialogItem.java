package com.jaltato.model;

/**
 * One row of DefaultInfoDialog: a text and an optional image (0 for none). textGravity -1 keeps
 * the row layout's gravity.
 */
public class InfoDialogItem {

    public int textGravity = -1;
    private int imageResId;
    private int textResId;

    public InfoDialogItem(int textResId) {
        this(0, textResId);
    }

    public InfoDialogItem(int imageResId, int textResId) {
        this.imageResId = imageResId;
        this.textResId = textResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
