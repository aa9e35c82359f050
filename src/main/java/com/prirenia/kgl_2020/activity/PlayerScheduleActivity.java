/*
 * Lists the upcoming match schedule for the player's team. onCreate sets the layout, then
 * setupViews colours the status bar, loads the session and fonts, and binds the title, back button
 * and list. Only after that does loadSchedule post the player team id and name. The reply's
 * schedule_data array is parsed into ScheduleItem2 rows held in scheduleItems, which back a
 * ScheduleAdapter. When parsing fails or yields nothing, the empty-state layout is shown instead.
 */
package com.prirenia.kgl_2020.activity;

import app.model.ScheduleItem2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.golf.AppUtils;
import app.golf.SettingsStore;
import app.golf.StatusBarColorHelper;

import app.roster.ScheduleAdapter;

import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerScheduleActivity extends FragmentActivity
{
    StatusBarColorHelper theme;
    public int screenWidth, screenHeight;
    SettingsStore session;
    Typeface regularFont, boldFont;
    ListView listView;
    /**
     * Filled by the response handler and handed to the adapter. It is emptied only when parsing
     * throws, which makes the finally block show the empty state.
     */
    ArrayList<ScheduleItem2> scheduleItems = new ArrayList<>();

    /**
     * Returns false when the system reports no active network, because getActiveNetworkInfo gives
     * null then. It also returns false when a network exists but is not connected.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
    }

    /**
     * Shows a toast and sends nothing when offline. Otherwise the list is filled later, when the
     * queued POST's reply arrives.
     */
    public void loadSchedule()
    {
        if (isNetworkAvailable() == true)
        {
            StringRequest request = new StringRequest(Request.Method.POST, "http://api.example/league2024/sql_team_member_and_schedule.php", new Response.Listener<String>()
            {


                @Override
                public void onResponse(String response)
                {
                    handleResponse(response);
                }

                public void handleResponse(String response)
                {
                    try
                    {
                        JSONObject jsonObj = new JSONObject(response);
                        JSONArray jarray = jsonObj.getJSONArray("schedule_data");

                        for (int i = 0; i < jarray.length(); i++)
                        {
                            JSONObject json = jarray.getJSONObject(i);
                            // id is optional here and becomes an empty string when absent. The
                            // other keys use getString and throw when missing, which abandons the
                            // whole reply.
                            String id = json.optString("id");
                            String date = json.getString("date");
                            String time = json.getString("time");
                            String teams = json.getString("teams");
                            String img_name = json.getString("image_name");
                            String team1 = json.getString("team1");
                            String team2 = json.getString("team2");
                            String text1 = json.getString("text1");
                            String text2 = json.getString("text2");
                            String str_group = json.getString("group");
                            String str_button_status = json.getString("button_status");
                            // result_data must be a JSON object and is stored back as its JSON
                            // text. A non-object value throws and ends parsing.
                            String str_final_result = json.getJSONObject("result_data").toString();
                            String str_result_link = json.getString("results");
                            String str_team1_id = json.getString("team1_id");
                            String str_team2_id = json.getString("team2_id");
                            String str_team1_image_url = json.optString("team1_image_url");
                            String str_team2_image_url = json.optString("team2_image_url");
                            String str_show_participants_name = json.optString("show_participants_name");

                            ScheduleItem2 item = new ScheduleItem2(id, date, time, teams, img_name, team1, team2, text1, text2,str_group,str_button_status,str_final_result,str_result_link,str_team1_id,str_team2_id,str_team1_image_url,str_team2_image_url,str_show_participants_name);
                            scheduleItems.add(item);
                        }
                        // The adapter is set only after every record parsed, so a failure part-way
                        // never shows a partial list.
                        ScheduleAdapter adapter = new ScheduleAdapter(PlayerScheduleActivity.this, scheduleItems);
                        listView.setAdapter(adapter);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        // Cleared so that the finally block treats a parse failure like an empty
                        // schedule and shows the blank-data view.
                        scheduleItems.clear();
                    }
                    finally
                    {
                        // Show the empty-state view when no matches were loaded
                        if(scheduleItems.size() == 0)
                        {
                            View view = PlayerScheduleActivity.this.findViewById(R.id.loBlankData);

                            view.setVisibility(View.VISIBLE);

                            ImageView blankImage = (ImageView)view.findViewById(R.id.imgBlankImage);
                            // Unlike the message views, the image here stays visible with the
                            // schedule icon.
                            blankImage.setImageResource(R.drawable.ic_match_schedule);


                            TextView txtMessage = (TextView)view.findViewById(R.id.txtMessage);
                            txtMessage.setText("Schedule to be updated !!");

                            TextView txtSuggestion = (TextView)view.findViewById(R.id.txtSuggestion);
                            txtSuggestion.setText("Lookout for this space for upcoming matches");


                            TextView txtClick = (TextView)view.findViewById(R.id.txtResult);
                            txtClick.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Tapping the empty-state text closes this screen.
                                    finish();
                                }
                            });

                        }
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Any Volley error shows the shared no-internet message. The list and empty
                    // state are left as they were.
                    Toast.makeText(PlayerScheduleActivity.this, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                }
            })
            {

                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<>();

                    // Uses the player team from the session, not the captain team, so this screen
                    // shows the logged-in member's own team.
                    params.put("team_id", session.getPlayerTeamId());
                    params.put("team_name", session.getPlayerTeamName());
                    return params;
                }
            };
            AppUtils.addToRequestQueue(PlayerScheduleActivity.this, request);
        }
        else
        {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }

    public void setupViews()
    {
        theme = new StatusBarColorHelper();
        // Sets the status bar colour from a hex colour string before the views are bound.
        theme.setColor(this,"#135841");
        session = new SettingsStore(getApplicationContext());
        screenWidth = session.getDeviceWidth();
        screenHeight = session.getDeviceHeight();
        // Both fonts are loaded from assets. Only regularFont is applied on this screen, to the
        // page title.
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

        TextView txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
        txtPageTitle.setText(getResources().getText(R.string.title_activity_player_schedule));
        txtPageTitle.setTypeface(regularFont);

        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        // The left padding is 3% of the stored screen width, computed with integer division.
        btnBack.setPadding((screenWidth*3)/100, 0,0,0);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
                finish();
            }
        });

        // The list is bound here, so setupViews must run before loadSchedule, whose handler sets
        // the adapter on it.
        listView = findViewById(R.id.lvSchedulesPlayer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_schedule);
        // The order matters: setupViews assigns session and listView, which loadSchedule's
        // getParams and handler both use.
        setupViews();
        loadSchedule();
    }
}
