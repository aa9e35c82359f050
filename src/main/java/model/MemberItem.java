/*
 * Holds one team member as nine strings that default to empty. A member is built either all at
 * once through the twelve-argument constructor, or field by field through the no-argument
 * constructor and the setters. The getters return the stored strings unchanged.
 */
package model;

/**
 * One member of a team's members list (TeamDetails, MemberListAdapter). The row shows the
 * name, the label (the handicap) in a box coloured by labelColor, and the status (matches
 * played); the filter copies members through the no-argument constructor and the setters.
 */
public class MemberItem {

    private String teamName = "";
    private String label = "";
    private String status = "";
    private String info = "";
    private String extra = "";
    private String memberId = "";
    private String labelColor = "";
    private String name = "";
    private String imageUrl = "";

    /**
     * Leaves every field at "" until it is set, which is how a filtered copy starts before its
     * values are set one by one.
     */
    public MemberItem() {
    }

    /**
     * Arguments are positional. playerType, detail and note are accepted but never stored, and
     * playerType sits between memberId and labelColor, so the eighth argument, not the seventh,
     * becomes labelColor.
     */
    public MemberItem(String teamName, String label, String status, String info, String extra,
            String memberId, String playerType, String labelColor, String name,
            String imageUrl, String detail, String note) {
        this.teamName = teamName;
        this.label = label;
        this.status = status;
        this.info = info;
        this.extra = extra;
        this.memberId = memberId;
        this.labelColor = labelColor;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getLabelColor() {
        return labelColor;
    }

    /**
     * Stored exactly as given, with no check that it is a valid colour.
     */
    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
