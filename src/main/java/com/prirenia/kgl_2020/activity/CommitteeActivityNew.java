/*
 * Lists the committee from the league server in the shared server-list screen, one row per member
 * showing the name over the designation, with no row action.
 */
package com.prirenia.kgl_2020.activity;

import org.json.JSONObject;

/** The league committee: each member with the role. */
public class CommitteeActivityNew extends ServerListActivity {

    @Override
    protected String screenTitle() {
        return "Committee";
    }

    @Override
    protected String listUrl() {
        return "http://api.example/CGPL2024/show_committee_list.php";
    }

    @Override
    protected String listKey() {
        return "committee_details";
    }

    @Override
    protected String rowText(JSONObject row) {
        return row.optString("name") + "\n" + row.optString("designation");
    }

    @Override
    protected String noDataTitle() {
        return "Committee to be updated !!";
    }
}
