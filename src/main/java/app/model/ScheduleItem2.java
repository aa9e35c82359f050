package app.model;

/**
 * One match of a player's team schedule (PlayerScheduleActivity). The constructor takes every
 * field of a schedule entry but keeps only the ones a row shows.
 */
public class ScheduleItem2 {

    private String date;
    private String time;
    private String teams;
    private String results;
    private String team1ImageUrl;
    private String team2ImageUrl;

    public ScheduleItem2(String id, String date, String time, String teams, String imageName,
            String team1, String team2, String text1, String text2, String group,
            String buttonStatus, String resultData, String results, String team1Id,
            String team2Id, String team1ImageUrl, String team2ImageUrl,
            String showParticipantsName) {
        this.date = date;
        this.time = time;
        this.teams = teams;
        this.results = results;
        this.team1ImageUrl = team1ImageUrl;
        this.team2ImageUrl = team2ImageUrl;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getTeams() {
        return teams;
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
