/*
 * Shows one team's details on three tabs (members, schedule, results) and an optional popup image.
 * onCreate reads the team id, name and popup link from the intent extras, shows the timed popup if
 * there is a link, then sets the layout and calls initViews. initViews sizes the header and
 * footer, wires each tab label to switch which section is visible, and starts the member load. All
 * three loaders post the same team parameters to the same endpoint, read a different array from
 * the JSON reply into their own list field, and attach a new adapter. The search field filters
 * whichever members adapter the last successful member load created.
 */
package com.prirenia.kgl_2020.activity;

import app.roster.ScheduleAdapter;

import app.model.MatchResult;
import models.ScheduleItem;
import model.MemberItem;

import app.storage.LoadingDialog;

import app.roster.MemberListAdapter;
import app.roster.ResultsAdapter;
import app.golf.SettingsStore;
import app.golf.StatusBarColorHelper;
import app.golf.AppUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.common.NonScrollListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamDetails extends FragmentActivity {
    /**
     * Holds this same instance and is set first in onCreate; every later Context use reads it, so
     * initViews and the loaders must not run before that assignment.
     */
    Activity activity;
    EditText searchField;
    /**
     * Raw list of MemberItem objects, refilled in place by each successful member load and handed
     * to MemberListAdapter.
     */
    ArrayList members = new ArrayList();
    /**
     * Taken from the intent extras and null when the activity starts without extras; both are sent
     * as request parameters on every load.
     */
    String teamId, teamName;
    SettingsStore deviceMetrics;
    /**
     * Pixel sizes from SettingsStore, used to size views as percentages of the screen.
     */
    public int screenHeight, screenWidth;
    Typeface regularTypeface, boldTypeface;
    /**
     * Stays null until the first member load parses, so the search watcher must check it before
     * filtering.
     */
    MemberListAdapter memberAdapter;
    ArrayList schedules = new ArrayList();
    /**
     * Inside loadResults this field is hidden by a local String of the same name, which is why
     * that loop adds through TeamDetails.this.results.
     */
    ArrayList results = new ArrayList();
    /**
     * Receives each parsed MatchResult alongside the results list and is cleared at the start of
     * every successful results load, so both hold the same items.
     */
    private LoadingDialog resultStore;
    public TextView handicapLabel;
    /**
     * An empty string means no popup; any other value is loaded as an image when the activity is
     * created.
     */
    String popupImageUrl = "";

    /**
     * Uses findViewById throughout, so it must run after setContentView; onCreate keeps that
     * order.
     */
    public void initViews() {
        new StatusBarColorHelper().setColor(activity, "#135841");
        deviceMetrics = new SettingsStore(getApplicationContext());
        screenHeight = deviceMetrics.getDeviceHeight();
        screenWidth = deviceMetrics.getDeviceWidth();
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");
        resultStore = new LoadingDialog(activity);

        LinearLayout membersLayout = (LinearLayout) findViewById(R.id.team_members_layout);
        LinearLayout scheduleLayout = (LinearLayout) findViewById(R.id.team_schedule_layout);
        LinearLayout resultsLayout = (LinearLayout) findViewById(R.id.team_results_layout);
        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        // Integer arithmetic: a 1920 px screen gives 1920 * 8 / 100 = 153 px for the header.
        headerLayout.getLayoutParams().height = screenHeight * 8 / 100;
        LinearLayout footerLayout = (LinearLayout) findViewById(R.id.footer_layout);
        // The same 1920 px screen gives 192 px for the footer; only the members tab shows it.
        footerLayout.getLayoutParams().height = screenHeight * 10 / 100;
        TextView teamName_label = (TextView) findViewById(R.id.row_team_name);
        teamName_label.setText(teamName);
        teamName_label.setTypeface(regularTypeface);
        TextView team_members = (TextView) findViewById(R.id.team_members_label);
        team_members.setTypeface(regularTypeface);
        TextView team_schedule = (TextView) findViewById(R.id.team_schedule_label);
        team_schedule.setTypeface(regularTypeface);
        TextView team_results = (TextView) findViewById(R.id.team_results_label);
        team_results.setTypeface(regularTypeface);
        TextView pwr_text = (TextView) findViewById(R.id.pwr_text);
        pwr_text.setTypeface(regularTypeface);

        handicapLabel = (TextView) findViewById(R.id.handicap_text);
        handicapLabel.setTypeface(regularTypeface);
        // Html.fromHtml renders the asterisk as a superscript after the H.
        handicapLabel.setText(Html.fromHtml("H<sup>*</sup>"));
        TextView totalPlayed = (TextView) findViewById(R.id.hp_text);
        totalPlayed.setTypeface(regularTypeface);
        // The double arithmetic is truncated by the cast, so a 1080 px width gives 70.2 and then
        // 70 px; height uses the same width value, which keeps the badge square.
        totalPlayed.getLayoutParams().width = (int) (screenWidth * 6.5 / 100);
        totalPlayed.getLayoutParams().height = (int) (screenWidth * 6.5 / 100);
        // Shows the team's played total from SettingsStore inside M(...), again with a superscript
        // asterisk.
        totalPlayed.setText(Html.fromHtml("M(" + deviceMetrics.getTotalPlayedByTheTeam() + ")<sup>*</sup>"));

        searchField = (EditText) findViewById(R.id.table_member_search_field);
        // searchWatcher is a field set when the object is built, so it already exists when
        // initViews attaches it here.
        searchField.addTextChangedListener(searchWatcher);
        ImageView backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setPadding(screenWidth * 3 / 100, 0, 0, 0);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // Starting state matches the members tab being selected: the active label and its
        // indicator are white, and the other indicators are yellow.
        team_members.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorWhite));
        team_schedule.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorGrey_10));

        View indicator_1 = findViewById(R.id.team_members_indicator);
        indicator_1.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorWhite));
        View indicator_2 = findViewById(R.id.team_schedule_indicator);
        indicator_2.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorYellow));
        View indicator_3 = findViewById(R.id.team_results_indicator);
        indicator_3.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorYellow));
        // Selecting members only changes visibility and colors; it does not reload, so the list
        // stays as the startup load left it.
        team_members.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                team_members.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorWhite));
                team_schedule.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorGrey_10));
                team_results.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorGrey_10));

                indicator_1.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorWhite));
                indicator_2.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorYellow));
                indicator_3.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorYellow));

                membersLayout.setVisibility(View.VISIBLE);
                scheduleLayout.setVisibility(View.GONE);
                resultsLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.VISIBLE);
            }
        });

        // Each tap on the schedule tab runs a new network check and a new request, so repeated
        // taps refetch and rebuild the adapter.
        team_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                team_members.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorGrey_10));
                team_schedule.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorWhite));
                team_results.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorGrey_10));

                indicator_1.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorYellow));
                indicator_2.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorWhite));
                indicator_3.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorYellow));

                membersLayout.setVisibility(View.GONE);
                scheduleLayout.setVisibility(View.VISIBLE);
                resultsLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);

                checkAndLoadSchedule();
            }
        });

        // Works the same way as the schedule tab, but for the results section and the results
        // request.
        team_results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                team_members.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorGrey_10));
                team_schedule.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorGrey_10));
                team_results.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorWhite));

                indicator_1.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorYellow));
                indicator_2.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorYellow));
                indicator_3.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorWhite));

                membersLayout.setVisibility(View.GONE);
                scheduleLayout.setVisibility(View.GONE);
                resultsLayout.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.GONE);

                checkAndLoadResults();
            }
        });

        // Only members load at startup; schedule and results load the first time their tab is
        // tapped.
        checkAndLoadMembers();
    }

    /**
     * Checks the network through AppUtils before each request and shows a short toast instead when
     * it reports no connection; the two methods below follow the same pattern.
     */
    public void checkAndLoadMembers() {
        if (AppUtils.isNetworkAvailable(activity)) {
            loadMembers();
        } else {
            String msg = "No Internet Connection";
            showMessage(msg);
        }
    }

    public void checkAndLoadResults() {
        if (AppUtils.isNetworkAvailable(activity)) {
            loadResults();
        } else {
            String msg = "No Internet Connection";
            showMessage(msg);
        }
    }

    public void checkAndLoadSchedule() {
        if (AppUtils.isNetworkAvailable(activity)) {
            loadSchedule();
        } else {
            String msg = "No Internet Connection";
            showMessage(msg);
        }
    }

    /**
     * Unlike the other loaders, this shows a progress dialog that cannot be cancelled. Both
     * response paths dismiss it: onSuccess in its finally block, so a JSON error still closes it,
     * and onFailure directly.
     */
    public void loadMembers() {
        NonScrollListView memberList = (NonScrollListView) findViewById(R.id.team_member_listview);
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        // Clears the dim flag so the screen behind the loading dialog is not darkened.
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("team_id", teamId);
        requestParams.put("team_name", teamName);
        AsyncHttpClient client = new AsyncHttpClient();
        // Sends the same team_id and team_name parameters as loadSchedule and loadResults; the
        // three differ only in which array they read from the reply.
        client.post("http://app.example/CGPL2024/sql_team_member_and_schedule.php", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String output = new String(responseBody);
                try {
                    // Cleared before parsing so a repeated load replaces the entries instead of
                    // adding them twice.
                    members.clear();
                    JSONObject jsonObject = new JSONObject(output);
                    // getJSONArray throws when member_data is missing, which skips to the catch
                    // with the list left empty; optString below returns an empty string for any
                    // missing field.
                    JSONArray table = jsonObject.getJSONArray("member_data");
                    for (int i = 0; i < table.length(); i++) {
                        JSONObject jsonChildNode = table.getJSONObject(i);
                        String player_id = jsonChildNode.optString("member_id");
                        String player_name = jsonChildNode.optString("member_name");
                        String player_hp = jsonChildNode.optString("handicap");
                        String player_hl = jsonChildNode.optString("total_played");
                        String pl_type = jsonChildNode.optString("player_type");
                        String color_code = jsonChildNode.optString("colour_code");
                        String team_name = jsonChildNode.optString("team_name");
                        // Argument order is team name, handicap, total played, then member id,
                        // player type, colour code and member name, with empty strings in the
                        // slots this screen does not fill.
                        MemberItem item = new MemberItem(team_name, player_hp, player_hl, "", "",
                                player_id, pl_type, color_code, player_name, "",
                                "", "");
                        members.add(item);
                    }
                    // Each success builds a fresh adapter over the shared list, and later search
                    // text filters this new instance.
                    memberAdapter = new MemberListAdapter(activity, members);
                    memberList.setAdapter(memberAdapter);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    @SuppressLint("InflateParams") View footerView = inflater.inflate(R.layout.float_search_item, null);
                    // Adds the float_search_item layout as a footer below the member rows.
                    memberList.addFooterView(footerView);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed member request only closes the dialog and shows no message.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Reads the schedule_data array into schedules and shows no progress dialog while waiting.
     */
    public void loadSchedule() {
        NonScrollListView scheduleList = (NonScrollListView) findViewById(R.id.team_refree_listview);
        RequestParams requestParams = new RequestParams();
        requestParams.put("team_id", teamId);
        requestParams.put("team_name", teamName);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://app.example/CGPL2024/sql_team_member_and_schedule.php", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String output = new String(responseBody);
                try {
                    // Emptied before parsing, so a parse error that stops the loop early leaves
                    // only the rows read before the error.
                    schedules.clear();
                    JSONObject jsonObject = new JSONObject(output);
                    JSONArray table = jsonObject.getJSONArray("schedule_data");
                    for (int i = 0; i < table.length(); i++) {
                        JSONObject jsonChildNode = table.getJSONObject(i);
                        String id = jsonChildNode.optString("id");
                        String teams = jsonChildNode.optString("teams");
                        String date = jsonChildNode.optString("date");
                        String time = jsonChildNode.optString("time");
                        String score_board = jsonChildNode.optString("score_board");
                        String winner_name = jsonChildNode.optString("winner_name");
                        String results = jsonChildNode.optString("results");
                        String image_name = jsonChildNode.optString("image_name");
                        String team1 = jsonChildNode.optString("team1");
                        String team2 = jsonChildNode.optString("team2");
                        String team1_id = jsonChildNode.optString("team1_id");
                        String team2_id = jsonChildNode.optString("team2_id");
                        String text1_color = jsonChildNode.optString("text1");
                        String image_url = jsonChildNode.optString("team1_image_url");
                        String team2_image_url = jsonChildNode.optString("team2_image_url");
                        String group = jsonChildNode.optString("group");
                        String team1_color = jsonChildNode.optString("text1");
                        String button_status = jsonChildNode.optString("button_status");
                        // Uses getJSONObject, so a missing or non-object result_data throws, ends
                        // the loop and skips the adapter step below; rows parsed before it stay in
                        // schedules.
                        String match_results = jsonChildNode.getJSONObject("result_data").toString();
                        String show_participants_name = jsonChildNode.optString("show_participants_name");
                        // The argument order must match the ScheduleItem constructor: match
                        // results sit before the team ids and image links, and
                        // show_participants_name comes last.
                        ScheduleItem item = new ScheduleItem(id, teams, date, time, score_board, winner_name,
                                results, image_name, team1, team2, text1_color,
                                team1_color, group, button_status, match_results, team1_id, team2_id,
                                image_url, team2_image_url, show_participants_name);
                        schedules.add(item);
                    }
                    // Built with the application context rather than the activity.
                    ScheduleAdapter adapter = new ScheduleAdapter(getApplicationContext(), schedules);
                    scheduleList.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Show the empty-state panel when no matches were loaded
                    if (schedules.size() == 0) {
                        // Runs in finally, so a parse error that left schedules empty shows this
                        // panel just as an empty array does; its button closes the activity.
                        View emptyInfo = findViewById(R.id.empty_info_container);
                        emptyInfo.setVisibility(View.VISIBLE);
                        ImageView icon = (ImageView) emptyInfo.findViewById(R.id.empty_info_icon);
                        icon.setImageResource(R.drawable.ic_schedule);
                        TextView title = (TextView) emptyInfo.findViewById(R.id.empty_title);
                        title.setText("Schedule to be updated !!");
                        TextView desc = (TextView) emptyInfo.findViewById(R.id.empty_desc);
                        desc.setText("Lookout for this space for upcoming matches");
                        TextView button = (TextView) emptyInfo.findViewById(R.id.action_btn);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failed request, whatever its status code, shows AppUtils.noInternetMessage.
                showMessage(AppUtils.noInternetMessage);
            }
        });
    }

    /**
     * Reads the final_result_data array into both the results list and resultStore.
     */
    public void loadResults() {
        NonScrollListView resultsList = (NonScrollListView) findViewById(R.id.team_results_listview);
        RequestParams requestParams = new RequestParams();
        requestParams.put("team_id", teamId);
        requestParams.put("team_name", teamName);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://app.example/CGPL2024/sql_team_member_and_schedule.php", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String output = new String(responseBody);
                try {
                    results.clear();
                    resultStore.clearResults();
                    JSONObject jsonObject = new JSONObject(output);
                    JSONArray table = jsonObject.getJSONArray("final_result_data");
                    // An empty array skips the adapter step, so no new adapter is set and the
                    // finally block shows the empty panel.
                    if (table.length() > 0) {
                        for (int i = 0; i < table.length(); i++) {
                            JSONObject jsonChildNode = table.getJSONObject(i);
                            String id = jsonChildNode.optString("id");
                            String teams = jsonChildNode.optString("teams");
                            String date = jsonChildNode.optString("date");
                            String time = jsonChildNode.optString("time");
                            String score_board = jsonChildNode.optString("score_board");
                            String winner_name = jsonChildNode.optString("winner_name");
                            // This local String hides the results field for the rest of the loop
                            // body.
                            String results = jsonChildNode.optString("results");
                            String image_name = jsonChildNode.optString("image_name");
                            String team1 = jsonChildNode.optString("team1");
                            String team2 = jsonChildNode.optString("team2");
                            String team1_image_url = jsonChildNode.optString("team1_image_url");
                            String team2_image_url = jsonChildNode.optString("team2_image_url");
                            String result_weblink = jsonChildNode.optString("result_weblink");
                            String text1_color = jsonChildNode.optString("text1");
                            String team1_color = jsonChildNode.optString("text1");
                            String group = jsonChildNode.optString("group");
                            // Read with optString here, so a missing result_data becomes an empty
                            // string instead of throwing as it does in the schedule parse.
                            String result_data = jsonChildNode.optString("result_data");
                            String show_participants_name = jsonChildNode.optString("show_participants_name");
                            MatchResult item = new MatchResult(id, teams, date, time, score_board, winner_name,
                                    results, image_name, team1, team2, text1_color,
                                    team1_color, group, result_data, team1_image_url,
                                    team2_image_url, show_participants_name, result_weblink);
                            TeamDetails.this.results.add(item);
                            resultStore.addResult(item);
                        }
                        // The local String ended with the loop, so results here is once again the
                        // field list.
                        ResultsAdapter adapter = new ResultsAdapter(activity, results);
                        resultsList.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Show the empty-state panel when no results were loaded
                    if (results.size() == 0) {
                        // Uses a separate container from the schedule's empty panel, so each tab
                        // shows its own message.
                        View emptyInfo = findViewById(R.id.empty_info_container_results);
                        emptyInfo.setVisibility(View.VISIBLE);
                        ImageView icon = (ImageView) emptyInfo.findViewById(R.id.empty_info_icon);
                        icon.setImageResource(R.drawable.ic_results);
                        TextView title = (TextView) emptyInfo.findViewById(R.id.empty_title);
                        title.setText("Results yet to posted !!");
                        TextView desc = (TextView) emptyInfo.findViewById(R.id.empty_desc);
                        desc.setText("Lookout for this space for result details");
                        TextView button = (TextView) emptyInfo.findViewById(R.id.action_btn);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showMessage(AppUtils.noInternetMessage);
            }
        });
    }

    /**
     * Every toast in this activity goes through here with the short duration.
     */
    public void showMessage(String message) {
        int style = Toast.LENGTH_SHORT;
        Toast.makeText(activity, message, style).show();
    }

    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Filter members by the query with only its first letter upper-cased
            String str = charSequence.toString().toLowerCase();
            // Stays empty for empty input, so clearing the field passes an empty string to the
            // filter.
            String newString = "";
            if (charSequence.length() > 0) {
                // Safe to take substring(0, 1) because the length check above rules out an empty
                // query; for example "jOHN" becomes "john" and then "John".
                String firstLetter = str.substring(0, 1);
                String remainingLetters = str.substring(1);
                newString = firstLetter.toUpperCase() + remainingLetters;
            }
            // Text typed before the first member load succeeds is not applied, because there is no
            // adapter yet to filter.
            if (memberAdapter != null) {
                memberAdapter.getFilter().filter(newString);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = TeamDetails.this;
        Bundle extras = getIntent().getExtras();
        // Without extras the team id and name stay null and are sent that way in every request.
        if (extras == null) {
            teamId = null;
            teamName = null;
            popupImageUrl = "";
        } else {
            teamId = extras.getString("team_id");
            teamName = extras.getString("team_name");
            // Bundle.getString with a default returns an empty string when the key is absent, so
            // no popup is shown in that case.
            popupImageUrl = "" + extras.getString("team_popup_image_link", "");
        }
        // matches("") is true only for an empty string, so any non-empty link opens the popup.
        if (!popupImageUrl.matches("")) {
            Dialog dialog = new Dialog(activity, R.style.PopupDialogStyle);
            dialog.setContentView(R.layout.popup_image);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.popup_image);
            // Glide caches the image on disk, and the same loader drawable stands in while loading
            // and if the load fails.
            Glide.with(activity).load(popupImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                    .placeholder(R.drawable.loader_png)
                    .error(R.drawable.loader_png).into(imageView);
            dialog.show();
            // Called after show so the dialog window is resized to fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Close the popup automatically after four seconds
            Timer timer = new Timer();
            // After 4000 ms the task runs on the Timer's own thread, closes the dialog if it is
            // still showing, and cancels the timer so it runs only once.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    timer.cancel();
                }
            }, 4000L);
        }
        // The popup is a separate dialog window, so it can be shown before the activity layout is
        // set; initViews must still follow setContentView.
        setContentView(R.layout.team_details_activity);
        initViews();
    }
}
