/*
 * Holds one hole's figures on the score card as fifteen strings that start empty and are filled
 * through setters after the no-argument constructor. A row carries either one player's figures,
 * the two winning statuses for the hole, or the pace-of-play text; the fields of the other kinds
 * simply stay empty. The team ids and names say which match the row belongs to. Nothing parses the
 * numbers, so points, net score, par and stroke are kept as text.
 */
package model;

/**
 * One hole's figures of the score card (NewPlayersRoomActivity): a player's points, net score
 * and stroke mark, or the hole's winning statuses, or its pace of play.
 */
public class ScoreEntry {

    private String myTeamId = "";
    private String myTeamName = "";
    private String opponentTeamId = "";
    private String opponentTeamName = "";
    private String participantId = "";
    private String participantName = "";
    /**
     * Player figures: together with participantId and participantName, these three describe one
     * player's result on the hole. An entry of another kind leaves them as "".
     */
    private String points = "";
    private String netScore = "";
    private String strokeHole = "";
    private String finalResultText = "";
    /**
     * Winning statuses for the hole, one per side, kept as the text given.
     */
    private String myTeamWinningStatus = "";
    private String opponentTeamWinningStatus = "";
    private String paceOfPlayText = "";
    /**
     * Par and stroke are held as text too. Turning them into numbers, and handling an empty value,
     * is left to whoever reads them.
     */
    private String par = "";
    private String stroke = "";

    /**
     * Fields stay "" until set, so a getter returns null only if a setter was given null.
     */
    public ScoreEntry() {
    }

    public String getMyTeamId() {
        return myTeamId;
    }

    public void setMyTeamId(String myTeamId) {
        this.myTeamId = myTeamId;
    }

    public String getMyTeamName() {
        return myTeamName;
    }

    public void setMyTeamName(String myTeamName) {
        this.myTeamName = myTeamName;
    }

    public String getOpponentTeamId() {
        return opponentTeamId;
    }

    public void setOpponentTeamId(String opponentTeamId) {
        this.opponentTeamId = opponentTeamId;
    }

    public String getOpponentTeamName() {
        return opponentTeamName;
    }

    public void setOpponentTeamName(String opponentTeamName) {
        this.opponentTeamName = opponentTeamName;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public String getParticipantName() {
        return participantName;
    }

    public void setParticipantName(String participantName) {
        this.participantName = participantName;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getNetScore() {
        return netScore;
    }

    public void setNetScore(String netScore) {
        this.netScore = netScore;
    }

    public String getStrokeHole() {
        return strokeHole;
    }

    public void setStrokeHole(String strokeHole) {
        this.strokeHole = strokeHole;
    }

    public String getFinalResultText() {
        return finalResultText;
    }

    public void setFinalResultText(String finalResultText) {
        this.finalResultText = finalResultText;
    }

    public String getMyTeamWinningStatus() {
        return myTeamWinningStatus;
    }

    public void setMyTeamWinningStatus(String myTeamWinningStatus) {
        this.myTeamWinningStatus = myTeamWinningStatus;
    }

    public String getOpponentTeamWinningStatus() {
        return opponentTeamWinningStatus;
    }

    public void setOpponentTeamWinningStatus(String opponentTeamWinningStatus) {
        this.opponentTeamWinningStatus = opponentTeamWinningStatus;
    }

    public String getPaceOfPlayText() {
        return paceOfPlayText;
    }

    public void setPaceOfPlayText(String paceOfPlayText) {
        this.paceOfPlayText = paceOfPlayText;
    }

    public String getPar() {
        return par;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public String getStroke() {
        return stroke;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }
}
