/*
 * Builds the logged-in player's room from the starting intent's extras and the stored player name,
 * then loads the player's games by member id and shows them in a MatchListFragment, or shows the
 * empty-state panel when there are none or the load fails. The score update link, when present, is
 * passed to WebViewActivity through AppUtils' static fields rather than through the intent.
 */
package com.prirenia.kgl_2020.activity;

import app.golf.AppUtils;
import app.golf.SettingsStore;

import app.tournament.ui.MatchListFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.prirenia.kgl_2020.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The player's room after login: today's status from the extras today_match_status (boolean),
 * both_team_participant_set and score_update_weblink, the player's games (MatchListFragment, a
 * game opens its score card), and the way to PlayerScheduleActivity.
 */
public class MatchInfoActivity extends FragmentActivity {
    /**
     * Held so the anonymous listeners and the Volley callbacks can use this activity as their
     * context.
     */
    Activity activity;
    SettingsStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_info);
        activity = this;
        AppUtils.showHeader(this, "Player Room");
        prefs = new SettingsStore(getApplicationContext());
        Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");

        TextView playerName = (TextView) findViewById(R.id.tv_player_name);
        playerName.setText(prefs.getPlayerMemberName());
        playerName.setTypeface(regular);

        // A missing extra counts as no match today.
        boolean todayMatch = getIntent().getBooleanExtra("today_match_status", false);
        String pairingSet = getIntent().getStringExtra("both_team_participant_set");
        String status = todayMatch ? "You are playing today." : "No match for you today.";
        // The literal is the receiver, so a missing pairing extra is treated as not "NO" and adds
        // nothing; the pairing note is added only on match days.
        if (todayMatch && "NO".equalsIgnoreCase(pairingSet)) {
            status += " Pairings are yet to be set.";
        }
        TextView matchStatus = (TextView) findViewById(R.id.tv_match_status);
        matchStatus.setText(status);
        matchStatus.setTypeface(regular);

        // final so the click listener below can capture it.
        final String scoreUpdateLink = getIntent().getStringExtra("score_update_weblink");
        TextView scoreUpdate = (TextView) findViewById(R.id.tv_score_update);
        // The tap target is made visible only for a non-empty link.
        if (scoreUpdateLink != null && !scoreUpdateLink.isEmpty()) {
            scoreUpdate.setVisibility(View.VISIBLE);
            scoreUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WebViewActivity reads these two static fields in its onCreate, so they must
                    // be set before startActivity.
                    AppUtils.baseUrl = scoreUpdateLink;
                    AppUtils.appName = "Score Update";
                    startActivity(new Intent(activity, WebViewActivity.class));
                }
            });
        }

        findViewById(R.id.btn_my_schedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, PlayerScheduleActivity.class));
            }
        });

        // Offline goes straight to the empty state, as a failed load does.
        if (AppUtils.isNetworkAvailable(activity)) {
            loadGames();
        } else {
            Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
            showGames(null);
        }
    }

    public void loadGames() {
        // POST with member_id as the form field, taken from the stored player login.
        StringRequest request = new StringRequest(Request.Method.POST, "http://api.example/CGPL2024/show_player_games.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showGames(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows the same empty state as an empty list, after the toast.
                Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
                showGames(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("member_id", prefs.getPlayerMemberId());
                return params;
            }
        };
        AppUtils.addToRequestQueue(activity, request);
    }

    void showGames(String response) {
        // Starts empty so that a null or malformed response, whose parsing throws and is caught,
        // leads to the empty state instead of a crash.
        JSONArray games = new JSONArray();
        try {
            games = new JSONObject(response).getJSONArray("game_details");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (games.length() > 0) {
            // commitAllowingStateLoss because the response can arrive after the activity's state
            // was saved, when a plain commit would throw.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.match_list_container, MatchListFragment.newInstance("Games", 0, games))
                    .commitAllowingStateLoss();
        } else {
            // The panel is only made visible here and never hidden again, which is fine because
            // this method runs once per onCreate.
            View nodata = findViewById(R.id.nodata);
            nodata.setVisibility(View.VISIBLE);
            ((ImageView) nodata.findViewById(R.id.iv_no_data)).setImageResource(R.drawable.notaail);
            ((TextView) nodata.findViewById(R.id.tv_nodata)).setText("No games yet !!");
            ((TextView) nodata.findViewById(R.id.tv_detail)).setText("Lookout for this space for your games");
            nodata.findViewById(R.id.btn_goback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
