/*
 * Keeps one team's list entry as eight strings fixed at construction, with getters only. Nothing
 * is parsed, so handicap and totalPlayed remain text.
 */
package models;

/**
 * One team of the teams list (TeamListFragment).
 */
public class TeamItem {

    private String id;
    private String teamName;
    private String handicap;
    private String imageLink;
    private String owners;
    private String totalPlayed;
    private String status;
    private String popupImageLink;

    /**
     * Eight Strings are stored in order with no checks. Because every parameter has the same type,
     * a caller that swaps two of them, such as imageLink and popupImageLink, still compiles and
     * stores the wrong image.
     */
    public TeamItem(String id, String teamName, String handicap, String imageLink, String owners,
            String totalPlayed, String status, String popupImageLink) {
        this.id = id;
        this.teamName = teamName;
        this.handicap = handicap;
        this.imageLink = imageLink;
        this.owners = owners;
        this.totalPlayed = totalPlayed;
        this.status = status;
        this.popupImageLink = popupImageLink;
    }

    public String getId() {
        return id;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getHandicap() {
        return handicap;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getOwners() {
        return owners;
    }

    public String getTotalPlayed() {
        return totalPlayed;
    }

    public String getStatus() {
        return status;
    }

    public String getPopupImageLink() {
        return popupImageLink;
    }
}
