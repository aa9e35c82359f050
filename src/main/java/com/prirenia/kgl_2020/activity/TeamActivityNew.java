/*
 * Reuses ResultActivityNew's tabbed screen for teams, making a TeamListFragment tab for each group
 * of team_details. While picking the tabs object it also keeps points_table and the leaderboard
 * image and link, and when the points table has rows it adds a Standings tab at the end built from
 * them. Nothing of the response is stored.
 */
package com.prirenia.kgl_2020.activity;

import app.tournament.ui.TeamListFragment;
import app.tournament.ui.TeamStandingsFragment;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ResultActivityNew's screen for the teams of show_team_details_new.php: one TeamListFragment tab
 * per group of team_details, then a Standings tab (TeamStandingsFragment) when points_table has
 * rows.
 */
public class TeamActivityNew extends ResultActivityNew {
    /**
     * Start empty, so with no response data no Standings tab is added.
     */
    JSONArray pointsTable = new JSONArray();
    String leaderboardImage = "", leaderboardLink = "";

    @Override
    protected CharSequence screenTitle() {
        return "Teams";
    }

    @Override
    protected String dataUrl() {
        return "http://api.example/CGPL2024/show_team_details_new.php";
    }

    @Override
    protected void saveResponse(String response) {
        // The stored response, versions and results store are the results'.
    }

    @Override
    protected JSONObject tabsObject(JSONObject json) throws Exception {
        // A missing points_table gives null here and is turned into an empty array, which skips
        // the Standings tab.
        JSONArray points = json.optJSONArray("points_table");
        pointsTable = points != null ? points : new JSONArray();
        leaderboardImage = json.optString("leaderboard_image");
        leaderboardLink = json.optString("leaderboard_link");
        // Throws when team_details is missing; the exception is left to the caller.
        return json.getJSONObject("team_details");
    }

    @Override
    protected String noDataTitle() {
        return "Teams to be updated !!";
    }

    @Override
    protected String noDataDetail() {
        return "Lookout for this space for team details";
    }

    @Override
    protected Fragment tabFragment(int i, JSONArray rows) {
        return TeamListFragment.newInstance("Fragment " + i, rows);
    }

    @Override
    protected List<Fragment> createFragments(ArrayList jsonArrays) {
        // The parent's group tabs come first, so Standings is always the last tab.
        List<Fragment> fragments = super.createFragments(jsonArrays);
        if (pointsTable.length() > 0) {
            // Its tab title joins the group names the parent collected.
            tabNames.add("Standings");
            // tabNames and fragments both grow by one here, keeping each tab's title at the same
            // index as its fragment.
            fragments.add(TeamStandingsFragment.newInstance("Standings", pointsTable, leaderboardImage, leaderboardLink));
        }
        return fragments;
    }
}
