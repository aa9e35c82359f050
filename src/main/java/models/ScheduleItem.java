/*
 * Keeps the six display fields of one scheduled match, fixed at construction and read through
 * getters; there are no setters.
 */
package models;

/**
 * One scheduled match of the schedule lists (ScheduleFragment, TeamDetails). The constructor
 * takes every field of a schedule entry but keeps only the ones a row shows.
 */
public class ScheduleItem {

    private String teams;
    private String date;
    private String time;
    private String results;
    private String team1ImageUrl;
    private String team2ImageUrl;

    /**
     * Only the 2nd, 3rd, 4th, 7th, 18th and 19th arguments are stored: teams, date, time, results
     * and the two image urls. The other fourteen are dropped, and any of the six kept may be null,
     * since nothing replaces it.
     */
    public ScheduleItem(String id, String teams, String date, String time, String scoreBoard,
            String winnerName, String results, String imageName, String team1, String team2,
            String text1, String text2, String group, String buttonStatus, String resultData,
            String team1Id, String team2Id, String team1ImageUrl, String team2ImageUrl,
            String showParticipantsName) {
        this.teams = teams;
        this.date = date;
        this.time = time;
        this.results = results;
        this.team1ImageUrl = team1ImageUrl;
        this.team2ImageUrl = team2ImageUrl;
    }

    public String getTeams() {
        return teams;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getResults() {
        return results;
    }

    public String getTeam1ImageUrl() {
        return team1ImageUrl;
    }

    public String getTeam2ImageUrl() {
        return team2ImageUrl;
    }
}
