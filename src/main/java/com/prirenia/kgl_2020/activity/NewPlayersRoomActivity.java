/*
 * Shows the scorecard for one game of a match as a swipeable pager with one page per row, plus a
 * hole picker, tab shortcuts and buttons that open the chart for each game. onCreate builds the
 * views in initViews, takes the game and match ids from the launching intent or from
 * SettingsStore, and calls loadScorecard, which posts to a web service through Volley. The
 * response fills four shared AppUtils lists of per-hole ScoreEntry objects (the first and the
 * later players of each team) and two local lists of winning status and pace of play. These are
 * joined by index into ScoreRow pages for ScorePagerAdapter. The page index is also the selected
 * hole number kept in SettingsStore, which the start-page choice and iam_waiting read back.
 */
package com.prirenia.kgl_2020.activity;

import app.roster.HoleGridAdapter;
import app.roster.ScorePagerAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.golf.AppUtils;
import app.golf.SettingsStore;
import app.golf.StatusBarColorHelper;

import app.tournament.ui.ScoreRow;

import model.ScoreEntry;

import com.prirenia.kgl_2020.R;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen holding the match pager; its state lives in fields that the view setup, the click
 * handlers and both network callbacks share.
 */
public class NewPlayersRoomActivity extends FragmentActivity {

    /**
     * Set to this at the start of onCreate, before initViews runs. It is the Context passed to
     * fonts, toasts, intents and the request queue.
     */
    Activity hostActivity;

    ViewPager scorePager;
    /**
     * Read from SettingsStore in initViews rather than measured here; only screenWidth is used,
     * for the back arrow padding.
     */
    public int screenHeight;
    public int screenWidth;

    /**
     * Replaced by a new adapter on every loadScorecard response, including responses that produce
     * no rows.
     */
    ScorePagerAdapter pagerAdapter;

    /**
     * Raw lists created in initViews and cleared at the start of each response. Entry i must line
     * up with hole entry i of the player lists when rows are joined.
     */
    public ArrayList winningStatusList;
    public ArrayList paceOfPlayList;

    String gameId;
    String matchId;
    /**
     * The "page" intent extra. "Adapter" means the ids come from the intent. "fragment" makes the
     * first page after a load one past the saved hole.
     */
    String pageSource;

    public ImageView nextButton;
    public ImageView previousButton;
    public TextView totalScoreLabel;
    ImageView submitButton;
    /**
     * Holds last_update_final_text from the latest successful response; an empty value hides
     * lastUpdateLabel.
     */
    String lastUpdateText = "";

    TextView refreshLabel;
    TextView lastUpdateLabel;

    GridView holeGrid;

    SettingsStore prefs;
    Typeface regularTypeface;
    Typeface boldTypeface;
    LinearLayoutManager layoutManager;

    /**
     * Pages handed to ScorePagerAdapter, rebuilt from scratch on each response by clearing and
     * then appending one ScoreRow per index.
     */
    private List rows = new ArrayList<>();

    /**
     * Sent unchanged as the score_card_mode parameter of every scorecard request.
     */
    String scoreCardMode = "ENABLED";
    /**
     * Starts empty and is replaced only when a response carries a non-empty last-update text, so
     * tapping the label before then opens an empty list.
     */
    JSONArray scoreUpdateLog = new JSONArray();

    TextView game1Button;
    TextView game2Button;
    TextView game3Button;

    /**
     * Copies of the second and third result lines from the latest response, kept after they are
     * shown.
     */
    String resultLine2;
    String resultLine3;
    TextView resultLine1View;
    TextView resultLine2View;
    TextView resultLine3View;
    TextView statusLabel;
    TextView sideLabel;
    TextView footerLabel;
    TextView holeLabel;
    TextView tab2Button;
    AppCompatImageView tab1Button;
    LinearLayout tab2Container;
    LinearLayout tab1Container;

    /**
     * Shared by the scorecard and waiting requests. dismissProgress nulls it so the next
     * showProgress builds a fresh dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by the submit button and cleared by the start-page logic, so only the load that follows
     * a submit returns to the saved hole.
     */
    Boolean refreshRequested = false;

    /**
     * Offset from the current page, e.g. on page 3 a step of -1 gives 2. Callers pass the result
     * straight to setCurrentItem.
     */
    private int pageOffset(int step) {
        return scorePager.getCurrentItem() + step;
    }

    /**
     * Closes and forgets the dialog only while it is showing. A dialog that exists but is hidden
     * is kept and shown again later with its old message.
     */
    private void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Lists every entry of the update log as text in a plain dialog. Tapping an item does nothing,
     * and Ok or cancelling closes it.
     */
    private void showScoreLogDialog(JSONArray scoreLog) {

        try {
            List arrayList = new ArrayList();

            for (int i = 0; i < scoreLog.length(); i++) {
                // Concatenating with an empty string turns every element, JSON objects included,
                // into its string form.
                arrayList.add("" + scoreLog.get(i));
            }

            // The builder needs a CharSequence array, so the list is copied into one sized to
            // match.
            CharSequence[] charSequenceArray = (CharSequence[]) arrayList.toArray(new CharSequence[arrayList.size()]);
            AlertDialog.Builder aAlertDialogBuilder = new AlertDialog.Builder(NewPlayersRoomActivity.this);
            aAlertDialogBuilder.setItems(charSequenceArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });


            aAlertDialogBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            Dialog dialog = aAlertDialogBuilder.create();
            dialog.setCancelable(true);
            dialog.show();

        } catch (Exception exResult) {
            exResult.printStackTrace();
        }

    }

    /**
     * Builds the dialog only when none is held, so the title applies only to a newly created
     * dialog. A reused one keeps the message it had.
     */
    private void showProgress(String title) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(title);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    /**
     * Binds every view field, loads the fonts and registers the page listener. It needs
     * setContentView to have run and hostActivity to be set, and it leaves nextButton for
     * onCreate.
     */
    public void initViews() {

        // Colours the status bar of this screen through the helper, using the fixed green shown.
        new StatusBarColorHelper().setColor(hostActivity, "#135841");

        // Device size comes from stored values, e.g. a stored width of 1080 later gives the back
        // arrow a left padding of 32.
        prefs = new SettingsStore(getApplicationContext());
        screenHeight = prefs.getDeviceHeight();
        screenWidth = prefs.getDeviceWidth();

        // Both fonts are loaded from the app assets on every call. Only the bold one is applied
        // here, to the title label.
        regularTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "fonts/regular.ttf");
        boldTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "fonts/bold.ttf");
        TextView score_card_label = (TextView) findViewById(R.id.score_card_label);
        score_card_label.setTypeface(boldTypeface);

        holeLabel = (TextView) findViewById(R.id.our_team_name_label);
        statusLabel = (TextView) findViewById(R.id.oponent_team_name_label);
        resultLine1View = (TextView) findViewById(R.id.result_line_1);
        resultLine2View = (TextView) findViewById(R.id.result_line_2);
        resultLine3View = (TextView) findViewById(R.id.result_line_3);
        sideLabel = (TextView) findViewById(R.id.our_team_info);

        lastUpdateLabel = (TextView) findViewById(R.id.last_update_label);
        lastUpdateLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showScoreLogDialog(scoreUpdateLog);
            }
        });

        // The submit button does not send anything itself; its listener reloads the scorecard and
        // restores the saved page.
        submitButton = (ImageView) findViewById(R.id.submit_btn);

        // Created here so the response handler can clear and refill them; a response arriving
        // before this would have no lists.
        winningStatusList = new ArrayList<>();
        paceOfPlayList = new ArrayList<>();

        previousButton = (ImageView) findViewById(R.id.previous_btn);
        refreshLabel = (TextView) findViewById(R.id.refresh_label);
        totalScoreLabel = (TextView) findViewById(R.id.total_score_label);
        footerLabel = (TextView) findViewById(R.id.from_date);
        scorePager = (ViewPager) findViewById(R.id.score_pager);
        tab1Button = (AppCompatImageView) findViewById(R.id.team_btn);
        tab2Button = (TextView) findViewById(R.id.our_team_info_btn);

        tab1Container = (LinearLayout) findViewById(R.id.tam1_container);
        tab2Container = (LinearLayout) findViewById(R.id.tam2_container);


        game1Button = (TextView) findViewById(R.id.game_1_btn);
        game2Button = (TextView) findViewById(R.id.game_2_btn);
        game3Button = (TextView) findViewById(R.id.game_3_btn);

        // Keeps one page on each side of the current one alive while swiping.
        scorePager.setOffscreenPageLimit(1);

        String title = "Score card";

        // The title depends on the stored user-select mode, compared case-insensitively:
        // "Disabled" shows "Update Score", any other value shows "Score card".
        if (prefs.getUserSelectMode().equalsIgnoreCase("Disabled")) {
            title = "Update Score";
        }
        score_card_label.setText(title);

        layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);

        // The index passed to onPageSelected is stored as the selected hole number, counted
        // from 0. The start-page logic and iam_waiting both read it back.
        scorePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                prefs.setSelectedHoleNo(position);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        String label = "Score";
        // The same mode check as the title, so the column label reads "Status" exactly when the
        // title reads "Update Score".
        if (prefs.getUserSelectMode().equalsIgnoreCase("DISABLED")) {
            label = "Status";
        }
        statusLabel.setText(label);
    }

    /**
     * Wires navigation, submit, tabs and game buttons. nextButton must already be bound by
     * onCreate before this runs.
     */
    public void setupClickListeners() {
        ImageView backArrow = (ImageView) findViewById(R.id.back_arrow);
        // Left padding is 3 percent of the stored width using integer maths, e.g. 1080 * 3 / 100 =
        // 32 pixels.
        backArrow.setPadding(screenWidth*3/100 , 0 , 0, 0);
        backArrow.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                onBackPressed();
            }
        });

        tab1Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Jumps without animation to index 9, the tenth page, and marks this tab with the theme
        // colour while greying the other.
        tab2Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the pager fires onPageSelected, so the saved hole number becomes 9 as
                // well.
                scorePager.setCurrentItem(9, false);
                tab2Container.setBackgroundColor(Color.parseColor(AppUtils.themeColor));
                tab1Container.setBackgroundColor(Color.parseColor("#808080"));
            }
        });

        tab1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHolePopup(v, "tab1");

            }
        });

        // Opens the hole picker and at the same time jumps to index 9 and recolours the tabs the
        // same way as tapping the tab container.
        tab2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHolePopup(v, "tab2");

                scorePager.setCurrentItem(9, false);
                tab2Container.setBackgroundColor(Color.parseColor(AppUtils.themeColor));
                tab1Container.setBackgroundColor(Color.parseColor("#808080"));
            }
        });

        // Flags the reload so the start-page logic returns to the saved hole instead of page 0
        // once the new rows arrive.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRequested = true;
                loadScorecard(matchId, gameId);
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // On the first page the button keeps the pager at 0 instead of asking for page -1.
                if (scorePager.getCurrentItem() > 0) {

                    scorePager.setCurrentItem(pageOffset(-1), true);

                } else {
                    scorePager.setCurrentItem(0);
                }
            }
        });

        // Moves one page forward with animation. ViewPager limits the index to its last page, so
        // on the last page nothing changes.
        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                scorePager.setCurrentItem(pageOffset(1), true);
            }
        });

        // Each game button opens ShowChartActivity with the "Web_link" extra built from the
        // current matchId and a fixed game id. The game shown on this screen does not change.
        game1Button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                Intent i = new Intent(hostActivity, ShowChartActivity.class);
                i.putExtra("Web_link", "http://golf.example/CGPL2024/scorecard/score_card.php?match_id=" + matchId + "&game_id=game1");
                startActivity(i);

            }
        });

        game2Button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                Intent i = new Intent(hostActivity, ShowChartActivity.class);
                i.putExtra("Web_link", "http://golf.example/CGPL2024/scorecard/score_card.php?match_id=" + matchId + "&game_id=game2");
                startActivity(i);

            }
        });

        game3Button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                Intent i = new Intent(hostActivity, ShowChartActivity.class);
                i.putExtra("Web_link", "http://golf.example/CGPL2024/scorecard/score_card.php?match_id=" + matchId + "&game_id=game3");
                startActivity(i);

            }
        });

    }

    /**
     * Shows a full-width grid of holes 1 to 18 just below the anchor and jumps the pager to the
     * chosen hole. The tab argument does not change what it shows.
     */
    public void showHolePopup(View anchorView, String tab) {

        // Get position of anchor view
        int[] location = new int[2];
        // Screen coordinates of the anchor, used as the popup origin so the grid opens where the
        // tab was tapped.
        anchorView.getLocationOnScreen(location);

        // Inflate popup layout
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.popup_layout, null, false);


        // Initialize PopupWindow
        final PopupWindow popup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false);

        // Focusable plus outside-touchable lets a tap outside the grid close the popup.
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);

        // Labels are hole numbers counted from 1, so grid position p stands for page p, e.g.
        // position 6 shows "7".
        String holes[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"};

        holeGrid = popupView.findViewById(R.id.image_grid_recycler_view);

        holeGrid.setAdapter(new HoleGridAdapter(this, holes));

        // Show near the anchor view, shifted down
        int yOffset = 60;
        // Placed at the anchor's x and 60 pixels below its top edge, with no gravity so the
        // coordinates are taken as given.
        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                location[0], location[1] + yOffset);

        holeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing "12" at position 11 sets the label to "Hole 12" and moves to page 11.
                // onPageSelected then saves 11 as the selected hole.
                holeLabel.setText("Hole " + holes[position]);
                scorePager.setCurrentItem(position, false);
                popup.dismiss();


            }

        });


    }

    /**
     * Posts the match, game, team and mode to the scorecard service and rebuilds every page from
     * the reply. Without a connection it only shows a toast and leaves the current pages in place.
     */
    public void loadScorecard(String matchId, String gameId) {

        if (AppUtils.isNetworkAvailable(hostActivity)) {

            showProgress("Loading...");

            // Volley delivers both callbacks on the main thread, so the handler below can touch
            // views directly.
            StringRequest jsObjRequest = new StringRequest(Request.Method.POST, "http://golf.example/CGPL2024/ws_get_points_list_against_hole_for_non_score_v2.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                public void handleResponse(String s) {

                    // The dialog is closed before parsing, so a parse failure still removes it.
                    dismissProgress();

                    // All six lists and the rows are emptied before parsing. A failed or "no"
                    // response therefore leaves them empty instead of mixing old and new holes.
                    AppUtils.myFirstPlayerScores.clear();
                    AppUtils.myOtherPlayerScores.clear();
                    AppUtils.opponentFirstPlayerScores.clear();
                    AppUtils.opponentOtherPlayerScores.clear();
                    NewPlayersRoomActivity.this.winningStatusList.clear();
                    NewPlayersRoomActivity.this.paceOfPlayList.clear();
                    NewPlayersRoomActivity.this.rows.clear();

                    try {
                        JSONObject jsonObj = new JSONObject(s);

                        // Extract top-level fields
                        String processStatus = jsonObj.optString("process_status");
                        String processMessage = jsonObj.optString("process_msg");
                        String roundValue = jsonObj.optString("round_value");

                        String myTeamName = jsonObj.optString("my_team_name");
                        String finalResultText1 = jsonObj.optString("final_game_result_text1");
                        String oponent_team_name = jsonObj.optString("oponent_team_name");

                        String oponent_team_id = jsonObj.optString("oponent_team_id");
                        String my_team_id = jsonObj.optString("my_team_id");
                        String my_current_hole_no = jsonObj.optString("my_current_hole_no");
                        String my_team_winning_status = jsonObj.optString("my_team_winning_status");
                        String opponent_team_winning_status = jsonObj.optString("opponent_team_winning_status");

                        // The three result lines are shown whatever process_status says; optString
                        // gives an empty string for a missing key.
                        String final_game_result_text1 = jsonObj.optString("final_game_result_text1");
                        resultLine2 = jsonObj.optString("final_game_result_text2");
                        resultLine3 = jsonObj.optString("final_game_result_text3");


                        resultLine1View.setText(final_game_result_text1);
                        resultLine2View.setText(resultLine2);
                        resultLine3View.setText(resultLine3);

                        // Only a "yes" status, in any case, fills the lists. Otherwise they stay
                        // empty, the join loop runs zero times and the pager gets an adapter with
                        // no pages.
                        if (processStatus.equalsIgnoreCase("yes")) {

                            // getJSONObject throws when a block is missing, which skips the rest
                            // of the handler through the outer catch and leaves the pager as it
                            // was.
                            JSONObject oponentResults = jsonObj.getJSONObject("oponent_team_points_data");
                            JSONObject myResults = jsonObj.getJSONObject("my_team_points_data");
                            JSONObject resultList = jsonObj.getJSONObject("hole_wise_winning_status");
                            JSONObject paceResults = jsonObj.getJSONObject("pace_of_play_data_arr");

                            lastUpdateText = "" + jsonObj.optString("last_update_final_text");

                            // matches("") is true only for the empty string, so any returned text
                            // shows the label and loads the matching log array.
                            if (!lastUpdateText.matches("")) {
                                lastUpdateLabel.setVisibility(View.VISIBLE);
                                lastUpdateLabel.setText(lastUpdateText);
                                scoreUpdateLog = jsonObj.getJSONArray("score_update_final_log");

                            } else {
                                lastUpdateLabel.setVisibility(View.INVISIBLE);
                            }

                            // Player blocks are keyed by number strings. They are parsed to ints
                            // so they sort numerically, e.g. keys "1", "10", "2" become 1, 2, 10,
                            // and a non-numeric key throws into the outer catch.
                            Iterator<String> myResultsIterator = myResults.keys();
                            ArrayList myResultsKeysList = new ArrayList<>();
                            while (myResultsIterator.hasNext()) { // collect the non-empty keys
                                String next = myResultsIterator.next();
                                if (!next.isEmpty()) {
                                    myResultsKeysList.add(Integer.parseInt(next)); // convert to int
                                }
                            }

                            Collections.sort(myResultsKeysList); // sort numerically

                            Iterator<String> opponentsResultsIterator = oponentResults.keys();

                            ArrayList opponentResultsKeysList = new ArrayList<>();
                            while (opponentsResultsIterator.hasNext()) { // collect the non-empty keys
                                String next = opponentsResultsIterator.next();
                                if (!next.isEmpty()) {
                                    opponentResultsKeysList.add(Integer.parseInt(next)); // convert to int
                                }
                            }
                            Collections.sort(opponentResultsKeysList);

                            Iterator<String> resultListIterator = resultList.keys();
                            Iterator<String> resultsPaceArrIterator = paceResults.keys();

                            // Count of players already processed. Only the player with the lowest
                            // key has 0 here and fills the "first" list.
                            int rowIndex = 0;
                            int opponentRowIndex = 0;

                            // first player goes to one list, every later player to the other
                            for (int i = 0; i < myResultsKeysList.size(); i++) {

                                // The sorted int is turned back into a string to look the block up
                                // again, so the lookup relies on keys written without leading
                                // zeros.
                                String position = myResultsKeysList.get(i).toString();
                                JSONObject currentResultsObject = myResults.getJSONObject(position);

                                ScoreEntry scores;

                                String playerId = currentResultsObject.optString("participant_id");
                                String playerName = currentResultsObject.optString("participant_name");

                                // Each player's holes are added in the order keys() returns them,
                                // and this order must match the order of the winning-status and
                                // pace blocks for index i to refer to the same hole everywhere.
                                JSONObject innerObject = currentResultsObject.getJSONObject("my_points_against_hole");
                                Iterator<String> innerIterator = innerObject.keys();

                                while (innerIterator.hasNext()) {
                                    String key = innerIterator.next();
                                    JSONObject currentInnerObject = innerObject.getJSONObject(key);

                                    String holeNo = currentInnerObject.optString("hole");
                                    String points = currentInnerObject.optString("points");
                                    String netScore = currentInnerObject.optString("net_score");
                                    String stroke_hole = currentInnerObject.optString("stroke_hole");

                                    // Both branches build the same entry and differ only in the
                                    // target list. All players after the first are appended one
                                    // after another to myOtherPlayerScores.
                                    if (rowIndex == 0) {

                                        scores = new ScoreEntry();
                                        scores.setMyTeamName(myTeamName);
                                        scores.setFinalResultText(finalResultText1);
                                        scores.setOpponentTeamName(oponent_team_name);
                                        scores.setParticipantId(playerId);
                                        scores.setParticipantName(playerName);
                                        scores.setPoints(points);
                                        scores.setNetScore(netScore);
                                        scores.setStrokeHole(stroke_hole);
                                        scores.setOpponentTeamId(oponent_team_id);
                                        scores.setMyTeamId(my_team_id);
                                        AppUtils.myFirstPlayerScores.add(scores);


                                    } else {

                                        scores = new ScoreEntry();
                                        scores.setMyTeamName(myTeamName);
                                        scores.setFinalResultText(finalResultText1);
                                        scores.setOpponentTeamName(oponent_team_name);
                                        scores.setParticipantId(playerId);
                                        scores.setParticipantName(playerName);
                                        scores.setPoints(points);
                                        scores.setNetScore(netScore);
                                        scores.setStrokeHole(stroke_hole);
                                        scores.setOpponentTeamId(oponent_team_id);
                                        scores.setMyTeamId(my_team_id);

                                        AppUtils.myOtherPlayerScores.add(scores);
                                    }

                                }
                                // Incremented after all of a player's holes, so the switch to the
                                // second list happens per player, not per hole.
                                rowIndex += 1;


                            }

                            // Same split for the opponent team, reading its holes from
                            // oponent_points_against_hole.
                            for (int i = 0; i < opponentResultsKeysList.size(); i++) {

                                String position = opponentResultsKeysList.get(i).toString();
                                JSONObject currentResultsObject = oponentResults.getJSONObject(position);

                                ScoreEntry scores;

                                String playerId = currentResultsObject.optString("participant_id");
                                String playerName = currentResultsObject.optString("participant_name");

                                JSONObject innerObject = currentResultsObject.getJSONObject("oponent_points_against_hole");
                                Iterator<String> innerIterator = innerObject.keys();

                                while (innerIterator.hasNext()) {
                                    String key = innerIterator.next();
                                    JSONObject currentInnerObject = innerObject.getJSONObject(key);

                                    String points = currentInnerObject.optString("points");
                                    String holeNetScore = currentInnerObject.optString("net_score");
                                    String stroke_hole = currentInnerObject.optString("stroke_hole");

                                    if (opponentRowIndex == 0) {

                                        scores = new ScoreEntry();
                                        scores.setMyTeamName(myTeamName);
                                        scores.setFinalResultText(finalResultText1);
                                        scores.setOpponentTeamName(oponent_team_name);
                                        scores.setParticipantId(playerId);
                                        scores.setParticipantName(playerName);
                                        scores.setPoints(points);
                                        scores.setNetScore(holeNetScore);
                                        scores.setStrokeHole(stroke_hole);
                                        scores.setOpponentTeamId(oponent_team_id);
                                        scores.setMyTeamId(my_team_id);
                                        AppUtils.opponentFirstPlayerScores.add(scores);


                                    } else {

                                        scores = new ScoreEntry();
                                        scores.setMyTeamName(myTeamName);
                                        scores.setFinalResultText(finalResultText1);
                                        scores.setOpponentTeamName(oponent_team_name);
                                        scores.setParticipantId(playerId);
                                        scores.setParticipantName(playerName);
                                        scores.setPoints(points);
                                        scores.setNetScore(holeNetScore);
                                        scores.setStrokeHole(stroke_hole);
                                        scores.setOpponentTeamId(oponent_team_id);
                                        scores.setMyTeamId(my_team_id);

                                        AppUtils.opponentOtherPlayerScores.add(scores);
                                    }
                                }

                                opponentRowIndex += 1;

                            }

                            // One entry per hole block, in key order. Only the two result strings
                            // are set, so the other fields of these entries stay unset.
                            while (resultListIterator.hasNext()) {
                                String key = resultListIterator.next();
                                JSONObject innerObject = resultList.getJSONObject(key);

                                String myTeamWiningStatus = innerObject.optString("my_team_wining_status_result");
                                String oponentTeamWiningStatus = innerObject.optString("opponent_team_wining_status_result");

                                ScoreEntry winingStatus;

                                winingStatus = new ScoreEntry();
                                winingStatus.setMyTeamWinningStatus(myTeamWiningStatus);
                                winingStatus.setOpponentTeamWinningStatus(oponentTeamWiningStatus);

                                winningStatusList.add(winingStatus);
                            }

                            // Pace entries follow the same index rule: entry i supplies the pace
                            // text, par and stroke for page i.
                            while (resultsPaceArrIterator.hasNext()) {
                                String key = resultsPaceArrIterator.next();
                                JSONObject innerObject = paceResults.getJSONObject(key);

                                String pace_of_play_text = innerObject.optString("pace_of_play_text");
                                String par = innerObject.optString("par");
                                String stroke = innerObject.optString("stroke");

                                ScoreEntry paceOfPlayData = new ScoreEntry();

                                paceOfPlayData.setPaceOfPlayText(pace_of_play_text);
                                paceOfPlayData.setPar(par);
                                paceOfPlayData.setStroke(stroke);

                                paceOfPlayList.add(paceOfPlayData);
                            }
                        }

                        // Row i joins entry i of every list, so each of the five other lists must
                        // hold at least as many entries as myFirstPlayerScores. If one is shorter,
                        // get(i) throws, the outer catch swallows it, and the pager keeps its old
                        // adapter.
                        for (int i = 0; i < AppUtils.myFirstPlayerScores.size(); i++) {
                            // Row i takes index i from each list. Because later players are
                            // appended in turn, index i of the "other" lists reaches the second
                            // player's hole i only while that player has at least as many holes as
                            // the first.
                            ScoreRow currentObject = new ScoreRow();

                            ScoreEntry teamScores = (ScoreEntry) AppUtils.myFirstPlayerScores.get(i);
                            ScoreEntry teamPlayerScores = (ScoreEntry) AppUtils.myOtherPlayerScores.get(i);
                            ScoreEntry opponentScores = (ScoreEntry) AppUtils.opponentFirstPlayerScores.get(i);
                            ScoreEntry opponentPlayerScores = (ScoreEntry) AppUtils.opponentOtherPlayerScores.get(i);
                            ScoreEntry winingStatus = (ScoreEntry) winningStatusList.get(i);
                            ScoreEntry paceOfPlayData = (ScoreEntry) paceOfPlayList.get(i);


                            // i + 1 is the hole number passed for the page, so the first row,
                            // index 0, is hole 1. gameId and matchId are the arguments of this
                            // load, not the fields.
                            rows.add(currentObject.populate(

                                    teamScores.getMyTeamName(),
                                    teamScores.getOpponentTeamName(),
                                    teamScores.getParticipantId(),
                                    teamScores.getParticipantName(),
                                    teamScores.getPoints(),

                                    teamPlayerScores.getParticipantId(),
                                    teamPlayerScores.getParticipantName(),
                                    teamPlayerScores.getPoints(),
                                    opponentScores.getParticipantId(),
                                    opponentScores.getParticipantName(),
                                    opponentScores.getPoints(),
                                    opponentPlayerScores.getParticipantId(),
                                    opponentPlayerScores.getParticipantName(),
                                    opponentPlayerScores.getPoints(),
                                    i + 1,
                                    winingStatus.getMyTeamWinningStatus(),
                                    winingStatus.getOpponentTeamWinningStatus(),
                                    teamScores.getOpponentTeamId(),
                                    teamScores.getMyTeamId(),
                                    gameId,
                                    matchId,
                                    teamScores.getFinalResultText(),
                                    paceOfPlayData.getPaceOfPlayText(),
                                    paceOfPlayData.getPar(),
                                    paceOfPlayData.getStroke(),
                                    teamScores.getNetScore(),
                                    teamPlayerScores.getNetScore(),
                                    opponentScores.getNetScore(),
                                    opponentPlayerScores.getNetScore(),
                                    teamScores.getStrokeHole(),
                                    teamPlayerScores.getStrokeHole(),
                                    opponentScores.getStrokeHole(),
                                    opponentPlayerScores.getStrokeHole()
                            ));
                        }

                        // A new adapter is built on each load over the refilled rows list, and
                        // setting it resets the pager before the start page is chosen below.
                        pagerAdapter = new ScorePagerAdapter(getSupportFragmentManager(), rows);
                        scorePager.setAdapter(pagerAdapter);

                        // This chooses the start page. From "fragment" it opens one past the saved
                        // hole: saved 4 opens page 5. After a submit it returns to the saved page
                        // and clears the flag, so the next load does not restore again. Otherwise
                        // it starts at page 0 and stores it as the selected hole.
                        try {
                            int currentPagePosition = prefs.getSelectedHoleNo();
                            // pageSource is checked first, so a "fragment" launch skips the submit
                            // restore even when refreshRequested is set, and the flag stays set.
                            if (pageSource.equalsIgnoreCase("fragment")) {
                                scorePager.setCurrentItem(currentPagePosition + 1);
                            } else if (refreshRequested) {
                                scorePager.setCurrentItem(currentPagePosition);
                                refreshRequested = false;
                            } else {
                                scorePager.setCurrentItem(0);
                                prefs.setSelectedHoleNo(0);
                            }
                        } catch (Exception e) {
                            // A failure here is logged and printed but leaves the new adapter in
                            // place on its default page.
                            AppUtils.logResult("tester_crash", "" + e.toString());
                            e.printStackTrace();
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Any request failure, including server errors, closes the dialog and shows
                    // the shared no-internet message.
                    dismissProgress();
                    Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                }

            }) {


                @Override
                protected Map<String, String> getParams() {
                    // Sent as a form body. my_team_id comes from SettingsStore at send time, not
                    // from the intent.
                    Map params = new HashMap();

                    params.put("match_id", matchId);
                    params.put("game_id", gameId);
                    params.put("my_team_id", prefs.getTeamId());
                    params.put("score_card_mode", scoreCardMode);

                    return params;
                }
            };

            // Queued through the shared helper; the response arrives later, after onCreate has
            // already set up the click listeners.
            AppUtils.addToRequestQueue(hostActivity, jsObjRequest);
        } else {
            Toast.makeText(hostActivity, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts a waiting notice for the current hole and shows the server message when the status is
     * "yes". The View argument is not used.
     */
    public void iam_waiting(View v) {
        if (AppUtils.isNetworkAvailable(hostActivity)) {
            showProgress("Loading...");

            StringRequest jsObjRequest = new StringRequest(Request.Method.POST, "http://golf.example/CGPL2024/ws_i_am_waiting_api.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                public void handleResponse(String s) {

                    try {
                        // The raw reply is logged before parsing, so it is recorded even when it
                        // is not valid JSON.
                        AppUtils.logResult("ws_i_am_waiting_api ", "" + s);
                        JSONObject mainResponse = new JSONObject(s);
                        // getString throws when process_status is missing, which is caught below.
                        // A "no" status shows nothing.
                        if (mainResponse.getString("process_status").equalsIgnoreCase("yes")) {
                            Toast.makeText(hostActivity, mainResponse.optString("process_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Placed after the try so the dialog closes whether or not the reply parses.
                    dismissProgress();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request closes the dialog without any message.
                    dismissProgress();
                }

            }) {


                @Override
                protected Map<String, String> getParams() {
                    Map params = new HashMap();

                    params.put("match_id", matchId);
                    // This service takes the game under the key "game", unlike "game_id" in the
                    // scorecard request.
                    params.put("game", gameId);
                    params.put("logged_in_participant_id", prefs.getPlayerMemberId());
                    // The saved page index counts from 0 while the service gets the hole counted
                    // from 1, e.g. saved 4 is sent as "5".
                    params.put("hole", "" + (prefs.getSelectedHoleNo() + 1));
                    params.put("team_id", prefs.getTeamId());
                    return params;
                }
            };

            AppUtils.addToRequestQueue(hostActivity, jsObjRequest);
        } else {
            Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Closes the screen directly with finish().
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, since every findViewById there reads from it.
        setContentView(R.layout.new_players_room_activity_main);

        try {
            // Assigned before initViews because the status bar helper, fonts and layout manager
            // use it.
            hostActivity = this;
            initViews();

            // Bound here rather than in initViews, and before setupClickListeners, which attaches
            // its listener.
            nextButton = (ImageView) findViewById(R.id.next_btn);

            Intent intent = getIntent();

            // Without extras the ids and pageSource stay null. The ids are then sent as they are
            // and the game check below throws into the catch.
            if (intent.getExtras() != null) {
                pageSource = intent.getStringExtra("page");

                // "Adapter" launches carry the ids in the intent. Every other page value reuses
                // the ids last stored in SettingsStore.
                if (pageSource.equalsIgnoreCase("Adapter")) {
                    gameId = intent.getStringExtra("game_id");
                    matchId = intent.getStringExtra("match_id");

                } else {
                    gameId = prefs.getGameId();
                    matchId = prefs.getMatchId();

                }
            }

            AppUtils.logResult("Tester_GAME_ID", "" + gameId);
            AppUtils.logResult("Tester_MATCH_ID", "" + matchId);

            // The request only starts here; its handler runs after onCreate returns, by which
            // point the listeners below are attached.
            loadScorecard(matchId, gameId);

            setupClickListeners();


            // Highlights only the button whose game matches gameId, ignoring case; the other two
            // keep their layout style.
            if (gameId.equalsIgnoreCase("game1")) {

                game1Button.setBackgroundResource(R.drawable.active_game_btn);
                game1Button.setTextColor(Color.WHITE);

            } else if (gameId.equalsIgnoreCase("game2")) {

                game2Button.setBackgroundResource(R.drawable.active_game_btn);
                game2Button.setTextColor(Color.WHITE);


            } else if (gameId.equalsIgnoreCase("game3")) {

                game3Button.setBackgroundResource(R.drawable.active_game_btn);
                game3Button.setTextColor(Color.WHITE);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens WebViewActivity for the pin sheet. The link and title go through static AppUtils
     * fields rather than intent extras.
     */
    public void pin_position(View view) {
        AppUtils.baseUrl = "http://golf.example/CGPL2024/pin_statement.php/";
        AppUtils.appName = "Pin Position";
        Intent i = new Intent(NewPlayersRoomActivity.this, WebViewActivity.class);
        startActivity(i);
    }
}
