/*
 * Lists the league notifications in the shared server-list screen, reading notification_details,
 * with no row action and the default empty-state detail text.
 */
package com.prirenia.kgl_2020.activity;

import org.json.JSONObject;

/** The league's notifications: title, then date and message. */
public class NotificationList extends ServerListActivity {

    @Override
    protected String screenTitle() {
        return "Notifications";
    }

    @Override
    protected String listUrl() {
        return "http://api.example/CGPL2024/show_notification_list.php";
    }

    @Override
    protected String listKey() {
        return "notification_details";
    }

    @Override
    protected String rowText(JSONObject row) {
        // Three lines per row, for example "Holiday" / "2 May" / "Course closed"; a missing key
        // becomes an empty line.
        return row.optString("title") + "\n" + row.optString("date") + "\n" + row.optString("message");
    }

    @Override
    protected String noDataTitle() {
        return "No notifications yet !!";
    }
}
