/*
 * Lists the captain's fixture pairs in the shared server-list screen, posting the stored captain
 * team id and name and reading the pairing_data array. Tapping a row copies all of that row's
 * fields into the intent for CaptainRoomActivityNew, so that screen gets the same keys the server
 * sent.
 */
package com.prirenia.kgl_2020.activity;

import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The captain's matches: the team's pairing_data from sql_team_member_and_schedule.php, one row
 * per fixture pair; a row opens CaptainRoomActivityNew with every key of the row as an extra.
 */
public class CaptainScheduleActivity extends ServerListActivity {

    /** Back from a pairing screen: load the rows again, so a saved pairing shows. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user comes back to this activity after it was stopped, not on
        // first start, so the first load still comes from the base onCreate.
        loadList();
    }

    @Override
    protected String screenTitle() {
        return "Schedule";
    }

    @Override
    protected String listUrl() {
        return "http://api.example/league2024/sql_team_member_and_schedule.php";
    }

    @Override
    protected String listKey() {
        return "pairing_data";
    }

    @Override
    protected Map<String, String> listParams() {
        // Both values come from the stored captain login, so the list is always for the team of
        // the captain who logged in.
        Map<String, String> params = new HashMap<>();
        params.put("team_id", prefs.getCaptainTeamId());
        params.put("team_name", prefs.getCaptainTeamName());
        return params;
    }

    @Override
    protected String rowText(JSONObject row) {
        // For example "Team A vs Team B" over "12 Mar / 13 Mar"; optString gives "" for a missing
        // key, so absent dates leave only the separator.
        return row.optString("day1_match_team_text") + "\n" + row.optString("day1_match_date_text") + " / " + row.optString("day2_match_date_text");
    }

    @Override
    protected void onRowClick(JSONObject row) {
        Intent intent = new Intent(activity, CaptainRoomActivityNew.class);
        // Every key is copied as a string, so numbers and booleans in the row reach the next
        // screen in text form.
        Iterator<String> keys = row.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            intent.putExtra(key, row.optString(key));
        }
        startActivity(intent);
    }

    @Override
    protected String noDataTitle() {
        return "Schedule to be updated !!";
    }

    @Override
    protected String noDataDetail() {
        return "Lookout for this space for upcoming matches";
    }
}
