package com.jaltato.model;

/**
 * One row of the sliding menu: the item's id, its name (empty for a separator), its icon (0 for
 * none) and the count of new items on its badge.
 */
public class SlidingMenuItem {

    private int itemId;
    private String name;
    private int imageResId;
    private int newItemsCount;

    public SlidingMenuItem(int itemId, String name, int imageResId, int newItemsCount) {
        this.itemId = itemId;
        this.name = name;
        this.imageResId = imageResId;
        this.newItemsCount = newItemsCount;
    }

    public int getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getNewItemsCount() {
        return newItemsCount;
    }
}
