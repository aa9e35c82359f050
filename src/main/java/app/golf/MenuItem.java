/*
 * Plain mutable holder read by the menu, social-link and player-list adapters; each screen fills
 * only the fields it shows and leaves the rest at their defaults.
 */
package app.golf;

/**
 * One entry of a menu or pick list: the owners' menu (icon, title), the social links (name,
 * url) and the captain's player list (id, name).
 */
public class MenuItem {

    /**
     * Text fields start as "" so a screen that never sets one shows an empty label rather than
     * null.
     */
    private String id = "";
    private String name = "";
    private String title = "";
    private String url = "";
    /**
     * Stays 0 unless set, which MenuAdapter treats as no icon.
     */
    private int icon;

    public MenuItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
