/*
 * Holds one bottom-bar tab as plain fields. NavTabBar reads the title and icon to build the tab's
 * view, and the whole NavTab is handed to whoever handles the selection.
 */
package com.evrovan.haha.sogouhaha.widgets;

/**
 * A tab of the bottom bar: badge 1 loads its url, badge 2 opens the user centre.
 */
public class NavTab {
    private String name;
    private String url;
    private int badge;
    private String title;
    /**
     * A drawable resource id, drawn above the title; 0 draws no icon.
     */
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
