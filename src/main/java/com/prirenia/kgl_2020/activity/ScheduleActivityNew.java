/*
 * Reuses ResultActivityNew's tabbed screen for the schedule, with its own URL and empty-state
 * texts. It keeps nothing of the response and builds a ScheduleFragment for each group's rows.
 */
package com.prirenia.kgl_2020.activity;

import app.tournament.ui.ScheduleFragment;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;

/**
 * ResultActivityNew's screen for the schedule: one ScheduleFragment tab per group of
 * show_schedule_details_new.php.
 */
public class ScheduleActivityNew extends ResultActivityNew {

    @Override
    protected CharSequence screenTitle() {
        return "Schedule";
    }

    @Override
    protected String dataUrl() {
        return "http://api.example/CGPL2024/show_schedule_details_new.php";
    }

    @Override
    protected void saveResponse(String response) {
        // The stored response, versions and results store are the results'.
    }

    @Override
    protected String noDataTitle() {
        return "Schedule to be updated !!";
    }

    @Override
    protected String noDataDetail() {
        return "Lookout for this space for upcoming matches";
    }

    @Override
    protected Fragment tabFragment(int i, JSONArray rows) {
        // The label passed is "Fragment " plus the tab index i, for example "Fragment 0" for the
        // first group.
        return ScheduleFragment.newInstance("Fragment " + i, rows);
    }
}
