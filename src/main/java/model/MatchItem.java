/*
 * Plain holder for one live-score card. Every field is a String that starts out empty, is filled
 * through the setters after the no-argument constructor, and is read back unchanged by the
 * getters. Nothing here parses, checks or links the fields to each other, so scores, times and
 * image urls stay exactly as given.
 */
package model;

/**
 * One live-score card of the home screen (MainActivity).
 */
public class MatchItem {

    /**
     * All sixteen fields start as the empty string, so a field whose setter was never called reads
     * back "" rather than null. A setter given null does store null, and the getter then returns
     * it.
     */
    private String id = "";
    private String teams = "";
    private String date = "";
    private String time = "";
    private String scoreBoard = "";
    private String winnerName = "";
    private String results = "";
    private String imageName = "";
    private String team1 = "";
    private String team2 = "";
    private String team1ImageUrl = "";
    private String team2ImageUrl = "";
    private String text1 = "";
    private String liveScoreText = "";
    private String resultData = "";
    private String matchStatusText = "";

    /**
     * The only constructor takes no arguments, so a caller must set each field it needs one by
     * one. A field it skips keeps its empty default.
     */
    public MatchItem() {
    }

    public String getId() {
        return id;
    }

    /**
     * Like every setter here, it stores the value as is, with no trimming or format check. It
     * returns nothing, so calls cannot be chained.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTeams() {
        return teams;
    }

    public void setTeams(String teams) {
        this.teams = teams;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getScoreBoard() {
        return scoreBoard;
    }

    public void setScoreBoard(String scoreBoard) {
        this.scoreBoard = scoreBoard;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public void setWinnerName(String winnerName) {
        this.winnerName = winnerName;
    }

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getTeam1ImageUrl() {
        return team1ImageUrl;
    }

    public void setTeam1ImageUrl(String team1ImageUrl) {
        this.team1ImageUrl = team1ImageUrl;
    }

    public String getTeam2ImageUrl() {
        return team2ImageUrl;
    }

    public void setTeam2ImageUrl(String team2ImageUrl) {
        this.team2ImageUrl = team2ImageUrl;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getLiveScoreText() {
        return liveScoreText;
    }

    public void setLiveScoreText(String liveScoreText) {
        this.liveScoreText = liveScoreText;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public String getMatchStatusText() {
        return matchStatusText;
    }

    public void setMatchStatusText(String matchStatusText) {
        this.matchStatusText = matchStatusText;
    }
}
