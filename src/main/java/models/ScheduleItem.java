package models;

/**
 * One scheduled match of the schedule lists (ScheduleFragment, TeamDetails).
 */
public class ScheduleItem {

    private String id;
    private String teams;
    private String date;
    private String time;
    private String scoreBoard;
    private String winnerName;
    private String results;
    private String imageName;
    private String team1;
    private String team2;
    private String text1;
    private String text2;
    private String group;
    private String buttonStatus;
    private String resultData;
    private String team1Id;
    private String team2Id;
    private String team1ImageUrl;
    private String team2ImageUrl;
    private String showParticipantsName;

    public ScheduleItem(String id, String teams, String date, String time, String scoreBoard,
            String winnerName, String results, String imageName, String team1, String team2,
            String text1, String text2, String group, String buttonStatus, String resultData,
            String team1Id, String team2Id, String team1ImageUrl, String team2ImageUrl,
            String showParticipantsName) {
        this.id = id;
        this.teams = teams;
        this.date = date;
        this.time = time;
        this.scoreBoard = scoreBoard;
        this.winnerName = winnerName;
        this.results = results;
        this.imageName = imageName;
        this.team1 = team1;
        this.team2 = team2;
        this.text1 = text1;
        this.text2 = text2;
        this.group = group;
        this.buttonStatus = buttonStatus;
        this.resultData = resultData;
        this.team1Id = team1Id;
        this.team2Id = team2Id;
        this.team1ImageUrl = team1ImageUrl;
        this.team2ImageUrl = team2ImageUrl;
        this.showParticipantsName = showParticipantsName;
    }

    public String getId() {
        return id;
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

    public String getScoreBoard() {
        return scoreBoard;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public String getResults() {
        return results;
    }

    public String getImageName() {
        return imageName;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getGroup() {
        return group;
    }

    public String getButtonStatus() {
        return buttonStatus;
    }

    public String getResultData() {
        return resultData;
    }

    public String getTeam1Id() {
        return team1Id;
    }

    public String getTeam2Id() {
        return team2Id;
    }

    public String getTeam1ImageUrl() {
        return team1ImageUrl;
    }

    public String getTeam2ImageUrl() {
        return team2ImageUrl;
    }

    public String getShowParticipantsName() {
        return showParticipantsName;
    }
}
