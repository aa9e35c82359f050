/*
 * Keeps one team's points-table row as nine strings fixed at construction and read back through
 * getters, with no setters, parsing or checks.
 */
package models;

/**
 * One team's row of the points table (TeamStandingsFragment).
 */
public class StandingsItem {

    private String points;
    private String team;
    private String played;
    private String won;
    private String lost;
    private String noResult;
    private String netDifference;
    private String group;
    private String teamImageUrl;

    /**
     * Points comes first and team second. Both are Strings, so swapping them still compiles and
     * silently stores the number as the name. Counts and the net difference stay text, and a null
     * argument is stored as null.
     */
    public StandingsItem(String points, String team, String played, String won, String lost,
            String noResult, String netDifference, String group, String teamImageUrl) {
        this.points = points;
        this.team = team;
        this.played = played;
        this.won = won;
        this.lost = lost;
        this.noResult = noResult;
        this.netDifference = netDifference;
        this.group = group;
        this.teamImageUrl = teamImageUrl;
    }

    public String getPoints() {
        return points;
    }

    public String getTeam() {
        return team;
    }

    public String getPlayed() {
        return played;
    }

    public String getWon() {
        return won;
    }

    public String getLost() {
        return lost;
    }

    public String getNoResult() {
        return noResult;
    }

    public String getNetDifference() {
        return netDifference;
    }

    public String getGroup() {
        return group;
    }

    public String getTeamImageUrl() {
        return teamImageUrl;
    }
}
