/*
 * Fetches the final match results for the captain's team and shows them in a list. onCreate binds
 * the views and the SettingsStore session, then calls loadResults. loadResults posts the captain
 * team id and name and parses the reply's final_result_data array into MatchResult objects. Each
 * parsed result goes into the results field, which backs a fresh ResultsAdapter, and also into a
 * LoadingDialog that is cleared first and closed at the end. When no result is loaded, the
 * empty-state layout is shown instead, and its tap target closes the screen.
 */
package com.prirenia.kgl_2020.activity;

import app.roster.ResultsAdapter;

import app.model.MatchResult;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.golf.AppUtils;
import app.golf.SettingsStore;

import app.storage.LoadingDialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.toolbox.StringRequest;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerResultActivity extends FragmentActivity
{

    Activity activity;
    ListView resultList;
    /**
     * These defaults hold only until onCreate replaces them with the device size stored in the
     * session. screenWidth then sets the back button's left padding.
     */
    public int screenWidth = 500, screenHeight = 200;
    SettingsStore session;
    /**
     * Shared by the response handler and the adapter built from it. It is cleared at the start of
     * each successful reply, so a repeated load replaces the list rather than appending to it.
     */
    ArrayList<MatchResult> results = new ArrayList<>();



    /**
     * Sends nothing when the network check fails. Otherwise it queues an asynchronous POST, and
     * the list is filled later in the listener, not before this method returns.
     */
    public void loadResults()
    {
        if(AppUtils.isNetworkAvailable(this.activity) == true)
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
                    // A new dialog is made for every reply. It mirrors the parsed results and is
                    // closed in the finally block whatever happens during parsing.
                    LoadingDialog dialog = new LoadingDialog(activity);
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jArray =jsonObject.getJSONArray("final_result_data");
                        results.clear();
                        dialog.clearResults();
                        for (int y=0; y<jArray.length(); y++)
                        {
                            JSONObject json = jArray.getJSONObject(y);
                            // getString throws when a key is missing. One bad record ends the loop
                            // in the catch block, and results keeps only the records parsed before
                            // it.
                            String id_encode = json.getString("id");
                            String teams = json.getString("teams");
                            String date = json.getString("date");
                            String time = json.getString("time");
                            String score_board = json.getString("score_board");
                            String winner_name = json.getString("winner_name");
                            String results_encode = json.getString("results");
                            String img_name_encode = json.getString("image_name");
                            String team1 = json.getString("team1");
                            String team2 = json.getString("team2");
                            String text1 = json.getString("text1");
                            String text2 = json.getString("text2");
                            String result_data = json.getString("result_data");
                            // optString yields an empty string for an absent key, so these five
                            // fields are optional and never stop parsing.
                            String team_image1= json.optString("team1_image_url");
                            String team_image2= json.optString("team2_image_url");
                            String str_result_weblink = json.optString("result_weblink");
                            String str_group = json.optString("group");
                            String str_show_participants_name = json.optString("show_participants_name");
                            MatchResult obj = new MatchResult(id_encode, teams, date, time, score_board, winner_name, results_encode, img_name_encode, team1, team2, text1, text2,str_group,result_data,team_image1,team_image2,str_show_participants_name,str_result_weblink);
                            results.add(obj);
                            dialog.addResult(obj);
                        }
                        // A new adapter is built over the same results list each time and replaces
                        // any earlier one.
                        ResultsAdapter adapter = new ResultsAdapter(activity, results);
                        resultList.setAdapter(adapter);

                    }
                    catch (Exception ex)
                    {
                        // Parse failures are only logged. The finally block still decides between
                        // the list and the empty state.
                        ex.printStackTrace();
                    }
                    finally
                    {
                        // Show the empty-state view when no results were loaded
                        if(results.size() == 0)
                        {
                            View view = OwnerResultActivity.this.findViewById(R.id.loBlankData);

                            view.setVisibility(View.VISIBLE);

                            ImageView blankImage = (ImageView)view.findViewById(R.id.imgBlankImage);
                            blankImage.setImageResource(R.drawable.ic_result_data);
                            // The image resource is set but the view is then hidden, so only the
                            // two messages and the tap target show.
                            blankImage.setVisibility(View.GONE);


                            TextView txtMessage = (TextView)view.findViewById(R.id.txtMessage);
                            txtMessage.setText("Results yet to posted !!");

                            TextView txtSuggestion = (TextView)view.findViewById(R.id.txtSuggestion);
                            txtSuggestion.setText("Lookout for this space for result details");


                            TextView txtClick = (TextView)view.findViewById(R.id.txtResult);
                            txtClick.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    finish();
                                }
                            });

                        }
                        // Runs on success, on an empty result and after a parse failure alike, so
                        // the dialog is never left open by this handler.
                        dialog.close();
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Any Volley error, including a server error, shows the shared no-internet
                    // message. The list and empty state are left untouched.
                    Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                }
            })

            {

                // Volley reads these form fields when it sends the request, so the captain team
                // values are those in the session at that moment.
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<>();

                    params.put("team_id", session.getCaptainTeamId());
                    params.put("team_name", session.getCaptainTeamName());
                    return params;
                }
            };
            AppUtils.addToRequestQueue(OwnerResultActivity.this, request);
        }
        else
        {
            Toast.makeText(this.activity, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_main);
        try
        {
            // Set before loadResults because the listeners build the adapter, dialog and toasts
            // from this field.
            this.activity = this;
            resultList = findViewById(R.id.lvSchedules);
            session = new SettingsStore(getApplicationContext());
            screenWidth = session.getDeviceWidth();
            screenHeight = session.getDeviceHeight();

            TextView txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);

            txtPageTitle.setText("Results");

            ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
            // The left padding is 3% of the stored width. For example, 1080 * 3 / 100 gives 32 px
            // after integer division.
            btnBack.setPadding((screenWidth * 3) / 100, 0, 0, 0);
            btnBack.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onBackPressed();
                }
            });
            // Called last, because the response handler needs resultList and getParams needs
            // session, and both are assigned above.
            loadResults();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
