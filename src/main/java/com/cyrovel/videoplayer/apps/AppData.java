package com.cyrovel.videoplayer.apps;

/**
 * One entry of the app list that StartActivity fetches: its id, name, package, logo address and
 * category (1 to 4).
 */
public class AppData {

    private int id;
    private String name;
    private String pakage;
    private String logo;
    /**
     * Category picks the tab through Util's four getters. A value outside 1 to 4 appears in no
     * tab.
     */
    private int category;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPakage() {
        return pakage;
    }

    public void setPakage(String pakage) {
        this.pakage = pakage;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
