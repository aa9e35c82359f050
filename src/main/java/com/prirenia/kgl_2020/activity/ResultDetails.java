/*
 * Shows one match result. The activity reads the match's fields from the launching intent and lays
 * out a header, image pager, time and result text, each sized as a percentage of the stored screen
 * size. It then fills an expandable score sheet from a locally stored JSON string. showScoreSheet
 * builds that sheet by turning each sheet object of the JSON into a ';'-joined ScoreData record
 * and a group header, written into ScoreData's static lists that the adapter reads. A refresh
 * fetches a version string from the server, and only when it differs from the stored old version
 * does downloadResult fetch the match again and rebuild the sheet from its result_data.
 */
package com.prirenia.kgl_2020.activity;

import roster.ScoreExpandableAdapter;
import app.roster.ScorePagerAdapter;
import app.golf.AppUtils;
import app.golf.ServerTask;
import app.golf.SettingsStore;
import app.golf.StatusBarColorHelper;
import app.storage.LoadingDialog;
import score.ScoreData;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.tournament.ui.ImageFragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.common.AutoScrollViewPager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultDetails extends FragmentActivity {
    Typeface regularTypeface;
    Typeface boldTypeface;
    LoadingDialog resultStore;
    /**
     * showParticipantsName defaults to "No", which keeps score groups from expanding on click
     * unless the intent passes "Yes". resultId must hold a whole number because stored results are
     * looked up with Integer.parseInt of it.
     */
    String resultId,team1Name,team2Name,groupName,showParticipantsName="No";
    ExpandableListView scoreListView;
    /**
     * Keys of the current sheet JSON, cleared and refilled by showScoreSheet in case-insensitive
     * order. A key's position in this list becomes the index part of its group header.
     */
    public ArrayList sheetKeys = new ArrayList();
    ImageView resultImage;
    AutoScrollViewPager viewPager;
    ScorePagerAdapter pagerAdapter;
    Activity activity;
    /**
     * Default to a single space, and showScoreSheet turns an empty value back into a space, so the
     * last two segments of every joined ScoreData record are never empty.
     */
    String team1Image=" ",team2Image=" ";
    /**
     * One ImageFragment per ';'-separated link from the image extra, added in setupViews and
     * handed to the view pager's adapter.
     */
    private List fragments = new ArrayList();
    SettingsStore settings;
    /**
     * Device height and width read from SettingsStore; layout heights and paddings are integer
     * percentages of them.
     */
    public int screenHeight, screenWidth;
    /**
     * Posts the result id and, on success, takes the values from the last entry of
     * show_current_match_details. Its image goes to resultImage, its result text and date/time
     * replace the header texts, and its result_data string goes to showScoreSheet as the score
     * sheet JSON. Offline, only a toast is shown and nothing is reset.
     */
    public void downloadResult() {
        RequestParams requestParams;
        if (AppUtils.isNetworkAvailable(this.activity)) {
            this.sheetKeys.clear();
            final ExpandableListView listView = (ExpandableListView) findViewById(R.id.listExp);
            listView.setGroupIndicator(null);
            // Fresh static lists, so sheets from an earlier load are not mixed into the new one.
            ScoreData.groupHeaders = new ArrayList();
            ScoreData.items = new ArrayList();
            ScoreData.itemsByKey = new HashMap();
            new ScoreExpandableAdapter(this.activity, this.activity, ScoreData.groupHeaders, ScoreData.itemsByKey);
            requestParams = new RequestParams();
            requestParams.put("the_result_id", this.resultId);
            new AsyncHttpClient().post("http://api.example/league/sync_the_result2.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String resultData;
                    String time;
                    TextView timeText;
                    String year;
                    String day;
                    String month;
                    try {
                        JSONArray details = new JSONObject(new String(responseBody)).getJSONArray("show_current_match_details");
                        resultData = "";
                        String date = "";
                        String imageUrl = "";
                        time = "";
                        String resultText = "";
                        // Each pass overwrites the locals, so with several entries only the last
                        // one is shown.
                        for (int i = 0; i < details.length(); i++) {
                            JSONObject detail = details.getJSONObject(i);
                            detail.getString("id");
                            detail.getString("teams");
                            date = detail.getString("date");
                            time = detail.getString("time");
                            resultText = detail.getString("results");
                            imageUrl = detail.getString("image_name");
                            resultData = detail.getString("result_data");
                        }
                        // A failed load shows the rookiee drawable, and DATA caching keeps the
                        // downloaded source data on disk.
                        Glide.with(ResultDetails.this.activity).load(imageUrl).thumbnail(0.5f).error(R.drawable.rookiee).placeholder(android.R.drawable.progress_indeterminate_horizontal).diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(ResultDetails.this.resultImage);
                        
                        timeText = (TextView) ResultDetails.this.findViewById(R.id.text_time);
                        TextView resultView = (TextView) ResultDetails.this.findViewById(R.id.text_result);
                        resultView.setText(resultText);
                        // The date is read as year-month-day: "2020-03-15" gives year "2020", day
                        // "15" and month number 3 passed to getMonthAbbreviation.
                        String[] split = date.split("-");
                        year = split[0];
                        String monthNumber = split[1];
                        day = split[2];
                        month = AppUtils.getMonthAbbreviation(Integer.parseInt(monthNumber));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply ends the handler here, leaving the header texts and
                        // score sheet as they were.
                        return;
                    }
                    // Kept apart from the JSON block so a failure while setting the time text
                    // still lets the score sheet be rebuilt below.
                    try {
                        timeText.setText(day + " " + month + " " + year + " - " + time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // result_data must itself be a JSON object of sheets; showScoreSheet parses it
                    // once its ServerTask succeeds.
                    ResultDetails.this.showScoreSheet(listView, resultData);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });

        } else {
            Toast.makeText(this.activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the intent extras first, then sizes and fills the header, pager and labels, and
     * finally loads the stored score sheet. It relies on onCreate having set activity and the
     * content view beforehand.
     */
    public void setupViews() {
        new StatusBarColorHelper().setColor(activity, "#135841");

        this.resultStore = new LoadingDialog(this.activity);
        this.settings = new SettingsStore(getApplicationContext());
        this.screenHeight = this.settings.getDeviceHeight();
        this.screenWidth = this.settings.getDeviceWidth();
        // These three extras are optional and keep their field defaults when absent, while date,
        // image and result are read without a check and are split or compared below.
        if (getIntent().hasExtra("show_participants_name")) {
            this.showParticipantsName = getIntent().getStringExtra("show_participants_name");
        }
        if (getIntent().hasExtra("team1_image")) {
            this.team1Image = getIntent().getStringExtra("team1_image");
        }
        if (getIntent().hasExtra("team2_image")) {
            this.team2Image = getIntent().getStringExtra("team2_image");
        }
        String images = getIntent().getStringExtra("image");
        String time = getIntent().getStringExtra("time");
        String date = getIntent().getStringExtra("date");
        String result = getIntent().getStringExtra("result");
        this.team1Name = getIntent().getStringExtra("team1");
        this.team2Name = getIntent().getStringExtra("team2");
        getIntent().getStringExtra("text1");
        getIntent().getStringExtra("text2");
        getIntent().getStringExtra("winner_name");
        this.resultId = getIntent().getStringExtra("ID");
        this.groupName = getIntent().getStringExtra("group");
        this.regularTypeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/regular.ttf");
        this.boldTypeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/bold.ttf");
        ((RelativeLayout) findViewById(R.id.header_appbar)).getLayoutParams().height = (this.screenHeight * 10) / 100;
        TextView title = (TextView) findViewById(R.id.book_title);
        title.setText(getResources().getText(R.string.result));
        title.setTypeface(this.regularTypeface);
        ImageView backButton = (ImageView) findViewById(R.id.btn_back);
        // Integer percentage: a width of 1080 gives 3240 / 100 = 32 px of left padding.
        backButton.setPadding((this.screenWidth * 3) / 100, 0, 0, 0);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultDetails.this.onBackPressed();
                ResultDetails.this.finish();
            }
        });
        TextView timeText = (TextView) findViewById(R.id.text_time);
        String[] split = date.split("-");
        String year = split[0];
        String monthNumber = split[1];
        String day = split[2];
        String month = AppUtils.getMonthAbbreviation(Integer.parseInt(monthNumber));

        try {
            // With time "10:30" the text becomes "15 <month> 2020 - 10:30", and an empty time
            // keeps the trailing " - ". A missing time extra throws inside this try and leaves the
            // text unchanged.
            if (!(time).isEmpty()) {
                timeText.setText(day + " " + month + " " + year + " - " + time);
            } else {
                timeText.setText(day + " " + month + " " + year + " - ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeText.setTypeface(this.boldTypeface);
        timeText.setPadding((this.screenWidth * 2) / 100, (this.screenWidth * 2) / 100, 0, 0);
        this.resultImage = (ImageView) findViewById(R.id.iv_image);
        // Both the image and its container take 30% of screen height.
        this.resultImage.getLayoutParams().height = (this.screenHeight * 30) / 100;
        ((RelativeLayout) findViewById(R.id.rl_image)).getLayoutParams().height = (this.screenHeight * 30) / 100;
        this.viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
        // "a.jpg;b.jpg" makes two pager pages; a string with no ';' makes one.
        String[] imageLinks = images.split(";");
        for (int i = 0; i < imageLinks.length; i++) {
            this.fragments.add(ImageFragment.newInstance(imageLinks[i]));
        }
        this.pagerAdapter = new ScorePagerAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        TextView scoreSheetLabel = (TextView) findViewById(R.id.text_score_sheet);
        scoreSheetLabel.setText("Score Sheet");
        scoreSheetLabel.setTypeface(this.boldTypeface);
        scoreSheetLabel.setPadding((this.screenWidth * 2) / 100, 0, 0, this.screenWidth / 100);
        TextView versusLabel = (TextView) findViewById(R.id.text_new);
        versusLabel.setTypeface(this.boldTypeface);
        versusLabel.setPadding((this.screenWidth * 2) / 100, 0, 0, this.screenWidth / 100);
        TextView resultText = (TextView) findViewById(R.id.text_result);
        resultText.setText(result);
        resultText.setTypeface(this.boldTypeface);
        resultText.setPadding((this.screenWidth * 2) / 100, 0, 0, 0);
        this.scoreListView = (ExpandableListView) findViewById(R.id.listExp);
        // The VS label appears only for the exact result text "Upcoming Match"; otherwise GONE
        // removes it from the layout.
        if ((result).equals("Upcoming Match")) {
            versusLabel.setText("VS");
        } else {
            versusLabel.setVisibility(View.GONE);
        }
        loadScoreSheet();
    }

    /**
     * Clears the static score data, attaches an empty adapter, then reads the stored JSON for
     * resultId and passes it to showScoreSheet, which replaces this adapter when parsing succeeds.
     */
    public void loadScoreSheet() {
        String resultJson;
        ScoreData.groupHeaders = new ArrayList();
        ScoreData.items = new ArrayList();
        ScoreData.itemsByKey = new HashMap();
        this.scoreListView.setAdapter(new ScoreExpandableAdapter(this.activity, this.activity, ScoreData.groupHeaders, ScoreData.itemsByKey));
        this.scoreListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
                // Returning true consumes the click so the group does not expand; only "Yes", in
                // any letter case, returns false and lets the list expand it.
                return !ResultDetails.this.showParticipantsName.equalsIgnoreCase("Yes");
            }
        });
        // The stored result depends on the screen that opened this one
        if ((this.settings.getResultSendFrom()).equals("Challenge")) {
            resultJson = this.resultStore.getChallengeResult(Integer.parseInt(this.resultId));
        } else if ((this.settings.getResultSendFrom()).equals("FinalRound")) {
            resultJson = this.resultStore.getFinalRoundResult(Integer.parseInt(this.resultId));
        } else {
            resultJson = this.resultStore.getResult(Integer.parseInt(this.resultId));
        }
        showScoreSheet(this.scoreListView, resultJson);
    }

    /**
     * Shows a non-cancelable progress dialog and runs a ServerTask. Only after the task reports
     * success does it parse json, not the task's reply, into one group per top-level key, each
     * holding one ScoreData built from a ';'-joined record. On a JSON error the list keeps its
     * previous adapter and the dialog still closes.
     */
    public void showScoreSheet(final ExpandableListView expandableListView, final String json) {

        // Cleared first because keys are appended below; without this a second call would repeat
        // earlier keys.
        this.sheetKeys.clear();

        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        // Removes the dim flag so the screen behind the dialog is not darkened.
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        ServerTask task = new ServerTask(activity);
        task.setListener(new ServerTask.ResultListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Iterator keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String nextKey = (String) keys.next();
                        sheetKeys.add(nextKey);
                        // Sorting after each add leaves sheetKeys in case-insensitive order: keys
                        // "b", "A", "c" end as "A", "b", "c", and that order sets the group order.
                        Collections.sort(sheetKeys, String.CASE_INSENSITIVE_ORDER);
                    }

                    for (int i = 0; i < sheetKeys.size(); i++) {
                        // getJSONObject and the getString calls below throw JSONException for a
                        // missing field, which stops the whole loop. Only title is optional
                        // through optString and becomes empty when absent.
                        JSONObject innerobj = jsonObject.getJSONObject((String) sheetKeys.get(i));
                        ArrayList arrayList = new ArrayList();

                        String sheetTitle = innerobj.optString("title");

                        String team2Score = innerobj.getString("team_2_score");
                        String team1Score = innerobj.getString("team_1_score");
                        String t1p1 = innerobj.getString("team_1_participent_1");
                        String t1p2 = innerobj.getString("team_1_participent_2");
                        String t2p1 = innerobj.getString("team_2_participent_1");
                        String t2p2 = innerobj.getString("team_2_participent_2");
                        String t1p1Rank = innerobj.getString("team_1_participent_1_rank");
                        String t1p2Rank = innerobj.getString("team_1_participent_2_rank");
                        String t2p1Rank = innerobj.getString("team_2_participent_1_rank");
                        String t2p2Rank = innerobj.getString("team_2_participent_2_rank");

                        if ((team1Image).isEmpty()) {
                            team1Image = " ";
                        }
                        if ((team2Image).isEmpty()) {
                            team2Image = " ";
                        }
                        String historyLink = innerobj.getString("history_web_link");
                        String team1Players = t1p1 + ";" + t1p2;
                        String team2Players = t2p1 + ";" + t2p2;

                        System.out.println("team_1_participent_1_rank" + t1p1Rank);

                        String r1 = t1p1Rank;

                        // Empty ranks and scores are replaced with "0" so every field of the
                        // record has text.
                        if (t1p1Rank.isEmpty()) {
                            r1 = "0";
                        }
                        String r2 = t1p2Rank;
                        if (t1p2Rank.isEmpty()) {
                            r2 = "0";
                        }
                        String r3 = t2p1Rank;
                        if (t2p1Rank.isEmpty()) {
                            r3 = "0";
                        }
                        String r4 = t2p2Rank;
                        if (t2p2Rank.isEmpty()) {
                            r4 = "0";
                        }
                        String t1Score = team1Score;
                        if (team1Score.isEmpty()) {
                            t1Score = "0";
                        }
                        String t2Score = team2Score;
                        if (team2Score.isEmpty()) {
                            t2Score = "0";
                        }
                        String t1Name = team1Players;
                        if (team1Players.isEmpty()) {
                            t1Name = "0;0";
                        }
                        String t2Name = team2Players;
                        if (team2Players.isEmpty()) {
                            t2Name = "0;0";
                        }

                        // Each team needs two participant slots separated by ';'
                        int j = 0;
                        for (char c : t1Name.toCharArray()) {
                            if (c == ';') {
                                j++;
                            }
                        }
                        if (j == 0) {
                            t1Name = t1Name + ";0";
                        }
                        int j2 = 0;
                        for (char c2 : t2Name.toCharArray()) {
                            if (c2 == ';') {
                                j2++;
                            }
                        }
                        if (j2 == 0) {
                            t2Name = t2Name + ";0";
                        }
                        // The record has fifteen ';'-separated segments: two players per team,
                        // both scores, both team names, four ranks, the history link and both team
                        // images. A ';' inside any value shifts every later segment.
                        arrayList.add(new ScoreData(t1Name + ";" + t2Name + ";" + t1Score + ";" + t2Score + ";" + team1Name + ";" + team2Name + ";" + r1 + ";" + r2 + ";" + r3 + ";" + r4 + ";" + historyLink + ";" + team1Image + ";" + team2Image));
                        String[] header = new String[2];
                        header[0] = sheetTitle;
                        // The index keeps map keys apart when sheets share a title: "Round" at 0
                        // and 1 gives keys "Round0" and "Round1".
                        header[1] = "" + i;

                        ScoreData.groupHeaders.add(header);
                        ScoreData.itemsByKey.put(header[0] + header[1], arrayList);
                    }
                    // A new adapter over the filled static lists replaces whatever the list
                    // showed.
                    expandableListView.setAdapter(new ScoreExpandableAdapter(activity, activity, ScoreData.groupHeaders, ScoreData.itemsByKey));
                    progressDialog.dismiss();
                    // Marks the current server version as shown, which result_Refresh compares
                    // against.
                    settings.setResultOldVersion(settings.getResultNewVersion());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also closes the dialog when parsing failed.
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(String v) {
                // On task failure no sheet is parsed and the list keeps its current adapter.
                progressDialog.dismiss();
            }
        });
        task.execute();
    }


    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set before setupViews, which uses it for assets, dialogs and the status
        // bar color.
        this.activity = this;
        setContentView(R.layout.activity_scores);
        setupViews();
    }


    /**
     * Fetches a comma-separated reply and compares its seventh field with the version last shown.
     * A reply of "a,b,c,d,e,f,12" with old version "11" triggers downloadResult, and once that
     * sheet is shown the old version becomes "12", so the next refresh only shows the toast.
     */
    public void result_Refresh(View view) {

        if (AppUtils.isNetworkAvailable(activity)) {
            ServerTask task = new ServerTask(activity,"http://api.example/league/sql_data_version_update.php");
            task.setListener(new ServerTask.ResultListener() {
                @Override
                public void onSuccess(String result) {
                    String[] sp = result.split(",");
                    // The seventh comma-separated field is the result version. A reply with fewer
                    // than seven fields changes nothing.
                    if (sp.length < 7) {
                        return;
                    }
                    // Stored before comparing, so it is kept even when no download follows.
                    settings.setResultNewVersion(sp[6]);
                    // Download again only when the server has a newer result version
                    if (!(settings.getResultOldVersion()).equals(settings.getResultNewVersion())) {
                        downloadResult();
                    } else {
                        showToast("Showing Latest Result");
                    }
                }

                @Override
                public void onFailure(String error) {

                }
            });
            task.execute();
        }else {
            showToast("No Internet Connection");
        }
    }
}
