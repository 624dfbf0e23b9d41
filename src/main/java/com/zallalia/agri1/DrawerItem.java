package com.zallalia.agri1;

/**
 * One tile of a grid: its title and its icon.
 */
public class DrawerItem {

    private String itemName;
    private int imgResID;

    public DrawerItem(String itemName, int imgResID) {
        this.itemName = itemName;
        this.imgResID = imgResID;
    }

    public String getItemName() {
        return itemName;
    }

    public int getImgResID() {
        return imgResID;
    }
}
