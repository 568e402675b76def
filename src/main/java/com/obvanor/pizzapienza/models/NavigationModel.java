package com.obvanor.pizzapienza.models;

import java.io.Serializable;

/**
 * One item of the navigation grid: its menu number and title.
 */
public class NavigationModel implements Serializable {

    private final int menuId;

    private final String title;

    public NavigationModel(int menuId, String title) {
        this.menuId = menuId;
        this.title = title;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getTitle() {
        return title;
    }
}
