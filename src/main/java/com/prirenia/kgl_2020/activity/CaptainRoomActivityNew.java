/*
 * Lets a team's captain pick two players for each of three games on two match days, then posts all
 * twelve picks to a server. onCreate reads match ids, game titles, current picks and a JSON player
 * list from the launching Intent. It fills the shared id-to-player map through fillHashData, binds
 * each card's views through customConfigs, and shows the stored ids beside names looked up in that
 * map. When editing is allowed, tapping a name slot opens a picker dialog that writes the chosen
 * name and id into that slot's paired views. The save button checks all twelve id views before
 * submitPlayerLists sends them with Volley. Current picks live only in the id TextViews; the day
 * fields keep the values parsed at start.
 */
package com.prirenia.kgl_2020.activity;

import app.roster.SocialLinkAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.golf.AppUtils;
import app.golf.MenuItem;
import app.golf.SettingsStore;
import app.golf.StatusBarColorHelper;

public class CaptainRoomActivityNew extends FragmentActivity {

    /**
     * Player map keyed by player_id, each value a one-element list. fillHashData rebuilds it from
     * participantList and the pickers then trim it in place, so its contents depend on which
     * method ran last.
     */
    private final Map<String, ArrayList<MenuItem>> hash = new HashMap<String, ArrayList<MenuItem>>();
    /**
     * The z1tv and z2tv views hold the picked player ids for the day-one and day-two cards, in the
     * order game 1 first/second, game 2 first/second, game 3 first/second. The tgm and tm views
     * are the matching name slots the user taps, and each id view pairs with the name view of the
     * same number.
     */
    private TextView z1tv1,z1tv2,z1tv3,z1tv4,z1tv5,z1tv6,tgm1,tgm2,tgm3,tgm4,tgm5,tgm6,z2tv1,z2tv2,z2tv3,z2tv4,z2tv5,z2tv6;
    private TextView tm1,tm2,tm3,tm4,tm5,tm6;
    /**
     * Match and team ids come straight from Intent extras and are sent unchanged in the save
     * request.
     */
    private String day1_match_id="";
    private String day2_match_id="";
    private String team_id="";
    /**
     * "Disable", in any case, makes the screen read-only: the save button is hidden, no picker
     * listeners are set, and back leaves without asking.
     */
    private String editableFieldStatus="";
    /**
     * JSON array text of players, each object carrying player_id and player_name; it is parsed
     * again on every fillHashData call.
     */
    private String participantList="";
    /**
     * Ids parsed from the day-one participant extras when the screen opens. They seed the id views
     * and the name lookup but are not updated by later picks.
     */
    private String day1_g1t1_value;
    private String day1_g1t2_value;
    private String day1_g2t1_value;
    private String day1_g2t2_value;
    private String day1_g3t1_value;
    private String day1_g3t2_value;

    /**
     * Ids parsed from the day-two participant extras, used the same way as the day-one values
     * above.
     */
    private String day2_g1t1_value;
    private String day2_g1t2_value;
    private String day2_g2t1_value;
    private String day2_g2t2_value;
    private String day2_g3t1_value;
    private String day2_g3t2_value;

    /**
     * The activity itself, used as the Context for dialogs, toasts and the request queue.
     */
    private Activity con;
    /**
     * Shown while the save request is in flight and dismissed on both the response path and the
     * error path.
     */
    private ProgressDialog pd;
    /**
     * The two included match cards. Both share the same child ids, so every lookup goes through
     * the card view to reach the right day's widget.
     */
    private View g1view,g2view;
    /**
     * In edit mode, leaving asks for confirmation because unsaved picks exist only in the views
     * and are lost on finish. The dialog is not cancelable, so the user must answer Yes or No.
     */
    @Override
    public void onBackPressed() {
        try {
            if (editableFieldStatus.equalsIgnoreCase("Disable")){
                finish();
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(con);
                builder.setTitle("Alert");
                builder.setMessage("You have not save the player. Do you want to proceed?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                Dialog d = builder.create();
                d.setCancelable(false);
                d.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Order matters here. con must be set before fillHashData, whose empty-list toast uses it.
     * customConfigs must bind the id and name views before the split blocks write into them.
     * fillHashData may call finish() on an empty player list, but onCreate still runs to its end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captain_room_new);

        try {
            con = CaptainRoomActivityNew.this;
            pd = new ProgressDialog(con);
            pd.setMessage("Please wait....");
            TextView savePlayers = findViewById(R.id.done);

            day1_match_id = getIntent().getStringExtra("day1_match_id");
            day2_match_id = getIntent().getStringExtra("day2_match_id");
            team_id = getIntent().getStringExtra("team_id");

            String d1_game_1_title = getIntent().getStringExtra("game_1_title_day_1");
            String d1_game_2_title = getIntent().getStringExtra("game_2_title_day_1");
            String d1_game_3_title = getIntent().getStringExtra("game_3_title_day_1");
            String d1_game_1_participants = getIntent().getStringExtra("game_1_participents_day_1");
            String d1_game_2_participants = getIntent().getStringExtra("game_2_participents_day_1");
            String d1_game_3_participants = getIntent().getStringExtra("game_3_participents_day_1");

            String d2_game_1_title = getIntent().getStringExtra("day_two_game_1_title");
            String d2_game_2_title = getIntent().getStringExtra("day_two_game_2_title");
            String d2_game_3_title = getIntent().getStringExtra("day_two_game_3_title");
            String d2_game_1_participants = getIntent().getStringExtra("game_1_participents_day_2");
            String d2_game_2_participants = getIntent().getStringExtra("game_2_participents_day_2");
            String d2_game_3_participants = getIntent().getStringExtra("game_3_participents_day_2");
            participantList = getIntent().getStringExtra("participants_list");
            editableFieldStatus = getIntent().getStringExtra("editableFieldStatus");


            g1view = findViewById(R.id.card_one);
            g2view = findViewById(R.id.card_two);

            // Both cards reuse the match_name and match_time ids, so each is found under its own
            // card view.
            TextView day1MatchName = g1view.findViewById(R.id.match_name);
            TextView day1MatchTime = g1view.findViewById(R.id.match_time);
            day1MatchName.setText(getIntent().getStringExtra("day1_match_team_text"));
            day1MatchTime.setText("Date: "+getIntent().getStringExtra("day1_match_date_text"));

            TextView day2MatchName = g2view.findViewById(R.id.match_name);
            TextView day2MatchTime = g2view.findViewById(R.id.match_time);
            day2MatchName.setText(getIntent().getStringExtra("day2_match_team_text"));
            day2MatchTime.setText("Date: "+getIntent().getStringExtra("day2_match_date_text"));


            // Within a card, gameId, gameTime and gameId1 show the titles of games 1, 2 and 3
            // respectively.
            TextView g1rc3 = g1view.findViewById(R.id.gameId);
            TextView g1rc4 = g1view.findViewById(R.id.gameTime);
            g1rc3.setText(d1_game_1_title);
            g1rc4.setText(d1_game_2_title);

            TextView g1rc5 = g1view.findViewById(R.id.gameId1);
            g1rc5.setText(d1_game_3_title);

            TextView g2rc3 = g2view.findViewById(R.id.gameId);
            TextView g2rc4 = g2view.findViewById(R.id.gameTime);
            g2rc3.setText(d2_game_1_title);
            g2rc4.setText(d2_game_2_title);

            TextView g2rc5 = g2view.findViewById(R.id.gameId1);
            g2rc5.setText(d2_game_3_title);

            fillHashData();
            customConfigs();

            // participant strings hold two player ids separated by ';'
            try {
                // Example: "12;34" splits to ["12","34"], giving 12 as the first and 34 as the
                // second player of game 1. A string with no ';' yields one element, so index 1
                // throws, and a null extra throws too. Either way the catch blanks all six day-one
                // ids, even ones already parsed.
                String[] g1t1 = (d1_game_1_participants).split(";");
                String[] g1t2 = (d1_game_2_participants).split(";");
                String[] g1t3 = (d1_game_3_participants).split(";");
                day1_g1t1_value = g1t1[0];
                day1_g1t2_value = g1t1[1];
                day1_g2t1_value = g1t2[0];
                day1_g2t2_value = g1t2[1];
                day1_g3t1_value = g1t3[0];
                day1_g3t2_value = g1t3[1];
            } catch (Exception e) {
                day1_g3t2_value = "";
                day1_g3t1_value = "";
                day1_g2t2_value = "";
                day1_g2t1_value = "";
                day1_g1t2_value = "";
                day1_g1t1_value = "";
                e.printStackTrace();
            } finally {
                // finally runs on both paths, so the id views always get either the parsed ids or
                // empty strings.
                z1tv1.setText(day1_g1t1_value);
                z1tv2.setText(day1_g1t2_value);
                z1tv3.setText(day1_g2t1_value);
                z1tv4.setText(day1_g2t2_value);
                z1tv5.setText(day1_g3t1_value);
                z1tv6.setText(day1_g3t2_value);
            }

            try {
                // Day two is parsed in its own try, so a malformed day-two string blanks only the
                // day-two ids.
                String[] g2t1 = (d2_game_1_participants).split(";");
                String[] g2t2 = (d2_game_2_participants).split(";");
                String[] g2t3 = (d2_game_3_participants).split(";");
                day2_g1t1_value = g2t1[0];
                day2_g1t2_value = g2t1[1];
                day2_g2t1_value = g2t2[0];
                day2_g2t2_value = g2t2[1];
                day2_g3t1_value = g2t3[0];
                day2_g3t2_value = g2t3[1];
            } catch (Exception e) {
                day2_g3t2_value = "";
                day2_g3t1_value = "";
                day2_g2t2_value = "";
                day2_g2t1_value = "";
                day2_g1t2_value = "";
                day2_g1t1_value = "";
                e.printStackTrace();
            } finally {
                z2tv1.setText(day2_g1t1_value);
                z2tv2.setText(day2_g1t2_value);
                z2tv3.setText(day2_g2t1_value);
                z2tv4.setText(day2_g2t2_value);
                z2tv5.setText(day2_g3t1_value);
                z2tv6.setText(day2_g3t2_value);
            }

            try {
                // Flattens the map into one list. Each map value holds one player, so this is
                // every player from participantList, in HashMap iteration order.
                ArrayList<MenuItem> al = new ArrayList<MenuItem>();
                for (String key : hash.keySet()) {
                    al.addAll(hash.get(key));
                }
                for (int i = 0; i < al.size(); i++) {
                    MenuItem item = al.get(i);
                    // matches treats the slot id as a regular expression over the player's id. For
                    // plain digit ids this is an exact comparison: id "12" matches value "12" but
                    // not "123". Because of the else-if chain, a player fills at most one name
                    // slot per day, the first matching one in order. A slot whose id is not in the
                    // list keeps its layout text.
                    if (item.getId().matches(day1_g1t1_value)) {
                        tgm1.setText(al.get(i).getName());
                    } else if (item.getId().matches(day1_g1t2_value)) {
                        tgm2.setText(al.get(i).getName());
                    } else if (item.getId().matches(day1_g2t1_value)) {
                        tgm3.setText(al.get(i).getName());
                    } else if (item.getId().matches(day1_g2t2_value)) {
                        tgm4.setText(al.get(i).getName());
                    } else if (item.getId().matches(day1_g3t1_value)) {
                        tgm5.setText(al.get(i).getName());
                    } else if (item.getId().matches(day1_g3t2_value)) {
                        tgm6.setText(al.get(i).getName());
                    }
                }

                // The same lookup for day two, against the day-two ids; the same player may be
                // named on both days.
                for (int i = 0; i < al.size(); i++) {
                    MenuItem item = al.get(i);
                    if (item.getId().matches(day2_g1t1_value)) {
                        tm1.setText(al.get(i).getName());
                    } else if (item.getId().matches(day2_g1t2_value)) {
                        tm2.setText(al.get(i).getName());
                    } else if (item.getId().matches(day2_g2t1_value)) {
                        tm3.setText(al.get(i).getName());
                    } else if (item.getId().matches(day2_g2t2_value)) {
                        tm4.setText(al.get(i).getName());
                    } else if (item.getId().matches(day2_g3t1_value)) {
                        tm5.setText(al.get(i).getName());
                    } else if (item.getId().matches(day2_g3t2_value)) {
                        tm6.setText(al.get(i).getName());
                    }
                }

                // In read-only mode the save button is hidden and no name slot gets a listener, so
                // the picks cannot be changed here.
                if (editableFieldStatus.equalsIgnoreCase("Disable")){
                    savePlayers.setVisibility(View.GONE);
                    savePlayers.setOnClickListener(null);
                }else{
                    // Each name slot opens the picker with the id view of the same position, so a
                    // pick lands both in the visible name and in the id that is sent.
                    tgm1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayPopUp(tgm1,z1tv1);
                        }
                    });

                    tgm2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayPopUp(tgm2,z1tv2);
                        }
                    });

                    tgm3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayPopUp(tgm3,z1tv3);
                        }
                    });

                    tgm4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayPopUp(tgm4,z1tv4);
                        }
                    });

                    tgm5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayPopUp(tgm5,z1tv5);
                        }
                    });

                    tgm6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayPopUp(tgm6,z1tv6);
                        }
                    });


                    // Day-two slots use the day-two picker, which filters only against day-two
                    // picks.
                    tm1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayPopUpForDayTwo(tm1,z2tv1);
                        }
                    });

                    tm2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayPopUpForDayTwo(tm2,z2tv2);
                        }
                    });

                    tm3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayPopUpForDayTwo(tm3,z2tv3);
                        }
                    });

                    tm4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayPopUpForDayTwo(tm4,z2tv4);
                        }
                    });

                    tm5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayPopUpForDayTwo(tm5,z2tv5);
                        }
                    });

                    tm6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            displayPopUpForDayTwo(tm6,z2tv6);
                        }
                    });

                    savePlayers.setVisibility(View.VISIBLE);
                    savePlayers.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Validation stops at the first blank id view, checking day one games
                            // 1 to 3 and then day two in the same order, and shows one message for
                            // it. An id view becomes blank when parsing failed at start or when
                            // "Choose Player" was picked. Example: if all are filled except z2tv3,
                            // the message asks for the first player of game 2 of tomorrow and no
                            // request is sent.
                            if (z1tv1.getText().toString().trim().matches("")) {
                                Toast.makeText(con, "Please choose first player from Game1", Toast.LENGTH_LONG).show();
                            }else if (z1tv2.getText().toString().trim().matches("")) {
                                Toast.makeText(con, "Please choose second player from Game1", Toast.LENGTH_LONG).show();
                            }else if (z1tv3.getText().toString().trim().matches("")) {
                                Toast.makeText(con, "Please choose first player from Game2", Toast.LENGTH_LONG).show();
                            }else if (z1tv4.getText().toString().trim().matches("")) {
                                Toast.makeText(con, "Please choose second player from Game2", Toast.LENGTH_LONG).show();
                            }else if (z1tv5.getText().toString().trim().matches("")) {
                                Toast.makeText(con, "Please choose first player from Game3", Toast.LENGTH_LONG).show();
                            }else if (z1tv6.getText().toString().trim().matches("")) {
                                Toast.makeText(con, "Please choose second player from Game3", Toast.LENGTH_LONG).show();
                            }else if (z2tv1.getText().toString().trim().matches("")){
                                Toast.makeText(con, "Please choose first player from Game1 of tomorrow", Toast.LENGTH_LONG).show();
                            } else if (z2tv2.getText().toString().trim().matches("")){
                                Toast.makeText(con, "Please choose second player from Game1 of tomorrow", Toast.LENGTH_LONG).show();
                            }else if (z2tv3.getText().toString().trim().matches("")){
                                Toast.makeText(con, "Please choose first player from Game2 of tomorrow", Toast.LENGTH_LONG).show();
                            }else if (z2tv4.getText().toString().trim().matches("")){
                                Toast.makeText(con, "Please choose second player from Game2 of tomorrow", Toast.LENGTH_LONG).show();
                            }else if (z2tv5.getText().toString().trim().matches("")){
                                Toast.makeText(con, "Please choose first player from Game3 of tomorrow", Toast.LENGTH_LONG).show();
                            }else if (z2tv6.getText().toString().trim().matches("")){
                                Toast.makeText(con, "Please choose second player from Game3 of tomorrow", Toast.LENGTH_LONG).show();
                            }else{
                                // Reached only when all twelve id views are non-blank after
                                // trimming.
                                submitPlayerLists();
                            }
                        }
                    });

                }




            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends one form-encoded POST carrying the team id, both match ids and twelve player ids; a
     * successful save closes the screen. A new Volley request queue is created on each call.
     */
    private void submitPlayerLists() {
        try {
            // When AppUtils.isNetworkAvailable reports false, only a toast is shown and the
            // progress dialog is never opened.
            if (AppUtils.isNetworkAvailable(con)) {
                pd.show();
                StringRequest req = new StringRequest(Request.Method.POST, "http://api.example/CGPL2024/update_perticipant_for_game_v3.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AppUtils.logResult("update_perticipant _OK ", " " + response);
                        try {
                            JSONObject eve = new JSONObject(response);
                            String status = eve.optString("process_sts");
                            String statusMsg = eve.optString("process_msg");
                            if (status.equalsIgnoreCase("Yes")) {
                                Toast.makeText(con, "Successfully saved players.", Toast.LENGTH_LONG).show();
                                finish();
                            }else{
                                Toast.makeText(con, statusMsg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.logResult("update_perticipant_300 ", " " + response);
                            Toast.makeText(con, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                        } finally {
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(con, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                    }
                }) {


                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        /*<~~~~~~~~~~~~~NOTES~~~~~~~~~~~~~
                         1->team_id
                         2->day1_match_id
                         3->day1_game_1_player_1_id
                         4->day1_game_1_player_2_id
                         5->day1_game_2_player_1_id
                         6->day1_game_2_player_2_id
                         7->day1_game_3_player_1_id
                         8->day1_game_3_player_2_id
                         9->day2_match_id
                         10->day2_game_1_player_1_id
                         11->day2_game_1_player_2_id
                         12->day2_game_2_player_1_id
                         13->day2_game_2_player_2_id
                         14->day2_game_3_player_1_id
                         15->day2_game_3_player_2_id
                        */

                        params.put("team_id", team_id);
                        params.put("day1_match_id", day1_match_id);
                        params.put("day1_game_1_player_1_id", z1tv1.getText().toString());
                        params.put("day1_game_1_player_2_id", z1tv2.getText().toString());
                        params.put("day1_game_2_player_1_id", z1tv3.getText().toString());
                        params.put("day1_game_2_player_2_id", z1tv4.getText().toString());
                        params.put("day1_game_3_player_1_id", z1tv5.getText().toString());
                        params.put("day1_game_3_player_2_id", z1tv6.getText().toString());

                        params.put("day2_match_id", day2_match_id);
                        params.put("day2_game_1_player_1_id", z2tv1.getText().toString());
                        params.put("day2_game_1_player_2_id", z2tv2.getText().toString());
                        params.put("day2_game_2_player_1_id", z2tv3.getText().toString());
                        params.put("day2_game_2_player_2_id", z2tv4.getText().toString());
                        params.put("day2_game_3_player_1_id", z2tv5.getText().toString());
                        params.put("day2_game_3_player_2_id", z2tv6.getText().toString());

                        AppUtils.logResult("params_ 330 ", params.toString());
                        return params;
                    }
                };

                Volley.newRequestQueue(con).add(req);
            } else {
                Toast.makeText(con, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * textView1 receives the chosen name and textView2 the chosen id. fillHashData runs first to
     * restore every player, because earlier pickers removed entries from the shared map; then the
     * day-one picks are removed by key. The slot being edited is among those removals, so its
     * current player is not listed either. If fillHashData finds no players, it finishes the
     * activity.
     */
    private void displayPopUp(final TextView textView1, final TextView textView2){
        try {
            fillHashData();

            // players already picked for day one are not offered again
            hash.remove(z1tv1.getText().toString());
            // Removing an empty string, or an id not in the map, leaves the map unchanged, so
            // blank slots filter nothing.
            hash.remove(z1tv2.getText().toString());
            hash.remove(z1tv3.getText().toString());
            hash.remove(z1tv4.getText().toString());
            hash.remove(z1tv5.getText().toString());
            hash.remove(z1tv6.getText().toString());

            ArrayList<MenuItem> al = new ArrayList<MenuItem>();
            for (String key : hash.keySet()) {
                al.addAll(hash.get(key));
            }

            // The placeholder has an empty id and goes first. Selecting it clears both the name
            // and the id of the slot, which the save check then reports as missing.
            MenuItem reset = new MenuItem();
            reset.setId("");
            reset.setName("Choose Player");
            al.add(0,reset);

            // A fresh dialog is built on each tap; the list uses SocialLinkAdapter over the
            // filtered players.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.popup_one);
            ListView listOfSocialAccounts = dialog.findViewById(R.id.list);
            SocialLinkAdapter socialAdapter = new SocialLinkAdapter(this, al);
            listOfSocialAccounts.setAdapter(socialAdapter);
            dialog.show();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            listOfSocialAccounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        // The values come from the tapped row's name and id TextViews, not from al
                        // by position, so whatever those views show is written into the slot. The
                        // finally block closes the dialog even if reading fails.
                        TextView txt1 = view.findViewById(R.id.name);
                        textView1.setText(txt1.getText().toString());
                        TextView txt2 = view.findViewById(R.id.id);
                        textView2.setText(txt2.getText().toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        dialog.dismiss();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Works like displayPopUp but filters against the day-two picks, so a player chosen on day one
     * can still be chosen on day two, and the reverse. Within one day, the picker lets each player
     * fill only one slot.
     */
    private void displayPopUpForDayTwo(final TextView textView1, final TextView textView2){
        try {
            fillHashData();

            // players already picked for day two are not offered again
            hash.remove(z2tv1.getText().toString());
            hash.remove(z2tv2.getText().toString());
            hash.remove(z2tv3.getText().toString());
            hash.remove(z2tv4.getText().toString());
            hash.remove(z2tv5.getText().toString());
            hash.remove(z2tv6.getText().toString());

            ArrayList<MenuItem> al = new ArrayList<MenuItem>();
            for (String key : hash.keySet()) {
                al.addAll(hash.get(key));
            }

            MenuItem reset = new MenuItem();
            reset.setId("");
            reset.setName("Choose Player");
            al.add(0,reset);

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.popup_one);
            ListView listOfSocialAccounts = dialog.findViewById(R.id.list);
            SocialLinkAdapter socialAdapter = new SocialLinkAdapter(this, al);
            listOfSocialAccounts.setAdapter(socialAdapter);
            dialog.show();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            listOfSocialAccounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        TextView txt1 = view.findViewById(R.id.name);
                        textView1.setText(txt1.getText().toString());
                        TextView txt2 = view.findViewById(R.id.id);
                        textView2.setText(txt2.getText().toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        dialog.dismiss();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds hash from participantList. The map is cleared only when the array has entries. Each
     * player is stored under player_id in a one-element list, so a repeated player_id keeps only
     * the last entry. Example:
     * [{"player_id":"12","player_name":"A"},{"player_id":"12","player_name":"B"}] gives one key
     * "12" holding B. Text that does not parse as a JSON array, or an empty array, leaves hash as
     * it was.
     */
    public void fillHashData(){
        try{
            JSONArray lst = new JSONArray(participantList);
            if (lst.length()>0){
                hash.clear();
                for (int i=0;i<lst.length();i++){
                    ArrayList<MenuItem> al = new ArrayList<MenuItem>();
                    JSONObject pr = lst.getJSONObject(i);
                    MenuItem mi = new MenuItem();
                    // optString returns an empty string for missing fields, so a player without
                    // player_id is stored under the empty key.
                    mi.setId(pr.optString("player_id"));
                    mi.setName(pr.optString("player_name"));

                    al.add(mi);
                    hash.put(pr.optString("player_id"), al);
                }
                AppUtils.logResult("hash_data ",hash.toString());
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // finally runs after success or a parse failure. An empty map shows a toast and
            // finishes the activity. From onCreate this ends the screen on the first call; from a
            // picker it closes the screen instead of showing an empty list.
            if (hash.isEmpty()){
                Toast.makeText(con, "Player list is empty, Try later", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Binds each card's six id views and six name views using the same child ids under g1view and
     * g2view, so it must run after those card fields are set. It then styles the header and wires
     * the close button.
     */
    public void customConfigs() {
        z1tv1 = g1view.findViewById(R.id.game_1_team_1_choose1);
        z1tv2 = g1view.findViewById(R.id.game_1_team_1_choose2);
        z1tv3 = g1view.findViewById(R.id.game_1_team_2_choose1);
        z1tv4 = g1view.findViewById(R.id.game_1_team_2_choose2);
        z1tv5 = g1view.findViewById(R.id.game_1_team_3_choose1);
        z1tv6 = g1view.findViewById(R.id.game_1_team_3_choose2);

        tgm1 = g1view.findViewById(R.id.game_1_team_1_name1);
        tgm2 = g1view.findViewById(R.id.game_1_team_1_name2);
        tgm3 = g1view.findViewById(R.id.game_1_team_2_name1);
        tgm4 = g1view.findViewById(R.id.game_1_team_2_name2);
        tgm5 = g1view.findViewById(R.id.game_1_team_3_name1);
        tgm6 = g1view.findViewById(R.id.game_1_team_3_name2);

        z2tv1 = g2view.findViewById(R.id.game_1_team_1_choose1);
        z2tv2 = g2view.findViewById(R.id.game_1_team_1_choose2);
        z2tv3 = g2view.findViewById(R.id.game_1_team_2_choose1);
        z2tv4 = g2view.findViewById(R.id.game_1_team_2_choose2);
        z2tv5 = g2view.findViewById(R.id.game_1_team_3_choose1);
        z2tv6 = g2view.findViewById(R.id.game_1_team_3_choose2);

        tm1 = g2view.findViewById(R.id.game_1_team_1_name1);
        tm2 = g2view.findViewById(R.id.game_1_team_1_name2);
        tm3 = g2view.findViewById(R.id.game_1_team_2_name1);
        tm4 = g2view.findViewById(R.id.game_1_team_2_name2);
        tm5 = g2view.findViewById(R.id.game_1_team_3_name1);
        tm6 = g2view.findViewById(R.id.game_1_team_3_name2);

        new StatusBarColorHelper().setColor(con,"#135841");
        SettingsStore ss = new SettingsStore(getApplicationContext());
        Typeface myFont = Typeface.createFromAsset(con.getAssets(), "fonts/regular.ttf");
        Typeface myFontB = Typeface.createFromAsset(con.getAssets(), "fonts/bold.ttf");

        TextView textView = findViewById(R.id.app_title);

        textView.setText("Make my Pair " );
        textView.setTypeface(myFont);

        ImageView bnvBtn = findViewById(R.id.close);
        // Left padding is 3% of the width from SettingsStore, in integer math: a width of 1080
        // gives 3240/100 = 32 pixels.
        bnvBtn.setPadding((ss.getDeviceWidth()*3)/100, 0, 0,0);

        // The close button finishes directly, so it skips the unsaved-picks confirmation that
        // onBackPressed shows in edit mode.
        bnvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
