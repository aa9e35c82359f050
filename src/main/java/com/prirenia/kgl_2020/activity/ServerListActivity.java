/*
 * Base screen for simple server lists: onCreate sets the header and, when online, POSTs
 * listParams() to listUrl(); the response's listKey() array becomes one text row per object via
 * rowText(). The parsed objects are kept in rows at the same index as the adapter items, so a tap
 * can hand the row's JSON to onRowClick. Subclasses supply the title, URL, key and row text and
 * may override the params, the click action and the empty-state texts.
 */
package com.prirenia.kgl_2020.activity;

import app.golf.AppUtils;
import app.golf.MenuItem;
import app.golf.SettingsStore;

import app.roster.SocialLinkAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A title, a back button and the list the league server gives at listUrl() under listKey(), in
 * SocialLinkAdapter rows, or the empty-state panel when the list is empty or fails to load.
 * Committee, sponsors, notifications and the captain's schedule are this screen.
 */
public abstract class ServerListActivity extends FragmentActivity {
    /**
     * protected so subclasses can start activities and read the stored login.
     */
    protected Activity activity;
    protected SettingsStore prefs;
    ListView listView;
    ProgressDialog progressDialog;
    /**
     * Parallel to the adapter's items: index i here is list position i, which the click listener
     * relies on.
     */
    final ArrayList<JSONObject> rows = new ArrayList<>();

    protected abstract String screenTitle();

    protected abstract String listUrl();

    protected abstract String listKey();

    /** The text of a row (lines split by '\n'). */
    protected abstract String rowText(JSONObject row);

    /**
     * By default the POST carries no form fields.
     */
    protected Map<String, String> listParams() {
        return new HashMap<>();
    }

    /**
     * By default a tap does nothing.
     */
    protected void onRowClick(JSONObject row) {
    }

    protected String noDataTitle() {
        return "Nothing here yet !!";
    }

    protected String noDataDetail() {
        return "Lookout for this space for updates";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_list);
        activity = this;
        // screenTitle() is called during onCreate, so a subclass's answer must not depend on
        // fields it sets after super.onCreate.
        AppUtils.showHeader(this, screenTitle());
        prefs = new SettingsStore(getApplicationContext());
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because showList appends to rows and items together, in the same order.
                onRowClick(rows.get(position));
            }
        });
        if (AppUtils.isNetworkAvailable(activity)) {
            loadList();
        } else {
            Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
            showList(null);
        }
    }

    public void loadList() {
        // A new dialog is made for each load, so calling loadList again, as
        // CaptainScheduleActivity does on restart, shows its own spinner.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, listUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed on both success and error, before the list is redrawn.
                progressDialog.dismiss();
                showList(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
                showList(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so listParams() is read at send
                // time, not when the request is created.
                return listParams();
            }
        };
        AppUtils.addToRequestQueue(activity, request);
    }

    void showList(String response) {
        // Cleared first so a reload replaces the rows rather than appending to them.
        rows.clear();
        ArrayList<MenuItem> items = new ArrayList<>();
        try {
            // A null response makes this constructor throw, so both the offline and the error
            // paths end in the empty state.
            JSONArray array = new JSONObject(response).getJSONArray(listKey());
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                MenuItem item = new MenuItem();
                item.setName(rowText(row));
                items.add(item);
                // Both adds come after rowText, so a row that throws adds to neither list and the
                // two stay the same length; rows parsed before a failure are kept.
                rows.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An adapter is set even when the list is empty, clearing any rows shown by an earlier
        // load.
        listView.setAdapter(new SocialLinkAdapter(activity, items));
        View nodata = findViewById(R.id.nodata);
        if (items.isEmpty()) {
            nodata.setVisibility(View.VISIBLE);
            ((ImageView) nodata.findViewById(R.id.iv_no_data)).setImageResource(R.drawable.notaail);
            ((TextView) nodata.findViewById(R.id.tv_nodata)).setText(noDataTitle());
            ((TextView) nodata.findViewById(R.id.tv_detail)).setText(noDataDetail());
            nodata.findViewById(R.id.btn_goback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Hides a panel that an earlier empty load made visible.
            nodata.setVisibility(View.GONE);
        }
    }
}
