/*
 * Lists the league sponsors in the shared server-list screen, reading sponsor_details, one
 * name-and-designation row each, with no row action.
 */
package com.prirenia.kgl_2020.activity;

import org.json.JSONObject;

/** The league's sponsors, each with the designation. */
public class SponsorsActivity extends ServerListActivity {

    @Override
    protected String screenTitle() {
        return "Sponsors";
    }

    @Override
    protected String listUrl() {
        return "http://api.example/CGPL2024/show_sponsor_list.php";
    }

    @Override
    protected String listKey() {
        return "sponsor_details";
    }

    @Override
    protected String rowText(JSONObject row) {
        return row.optString("name") + "\n" + row.optString("designation");
    }

    @Override
    protected String noDataTitle() {
        return "Sponsors to be updated !!";
    }
}
