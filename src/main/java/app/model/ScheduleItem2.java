/*
 * Adapts the argument order of the player schedule screen to ScheduleItem's constructor, so the
 * rest of the app can treat these rows as ordinary schedule items.
 */
package app.model;

import models.ScheduleItem;

/**
 * One match of a player's team schedule (PlayerScheduleActivity): a ScheduleItem built from the
 * fields in that screen's order.
 */
public class ScheduleItem2 extends ScheduleItem {

    public ScheduleItem2(String id, String date, String time, String teams, String imageName,
            String team1, String team2, String text1, String text2, String group,
            String buttonStatus, String resultData, String results, String team1Id,
            String team2Id, String team1ImageUrl, String team2ImageUrl,
            String showParticipantsName) {
        // Moves teams to second place, ahead of date and time, and passes null for the two slots
        // this screen never has values for.
        super(id, teams, date, time, null, null, results, imageName, team1, team2, text1, text2, group,
                buttonStatus, resultData, team1Id, team2Id, team1ImageUrl, team2ImageUrl, showParticipantsName);
    }
}
