package com.ralvazo.makandeal.model;

/**
 * One filter option: its icon, its name and the FLITERBY id it narrows the deal list by.
 */
public class FilterItem {
    /**
     * The only constructor sets iconResId, name and filterBy, so these defaults never survive.
     */
    private int iconResId = -1;
    private String name = null;
    private int filterBy = -1000;
    /**
     * No constructor argument sets this, so it stays null.
     */
    private String imageUrl = null;

    public FilterItem(int iconResId, String name, int filterBy) {
        this.iconResId = iconResId;
        this.name = name;
        this.filterBy = filterBy;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }

    public int getFilterBy() {
        return filterBy;
    }

    /**
     * Image shown instead of the icon when a FilterAdapter shows images; null when there is none.
     */
    public String getImageUrl() {
        return imageUrl;
    }
}
