/*
 * Shows a team owner's home grid of menu tiles and opens the matching screen when a tile is
 * tapped. onCreate loads the session, sets the team name and image, and calls loadMenu. loadMenu
 * picks a title array from the stored member flag and admin status and passes it to showMenu.
 * showMenu builds MenuItem entries with icons, binds a MenuAdapter and routes taps by each tile's
 * text. On resume, when the shared AppUtils.dialogShown flag is set, fetchLogin reposts the login,
 * refreshes the session from the reply and rebuilds the menu.
 */
package com.prirenia.kgl_2020.activity;

import app.roster.MenuAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.golf.AppUtils;
import app.golf.MenuItem;
import app.golf.SettingsStore;

import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OwnersRoomActivity extends FragmentActivity
{

    private Activity activity;
    private ProgressDialog progressDialog;
    private int screenWidth = 500, screenHeight = 200;
    private SettingsStore session;
    private GridView gridView;
    private MenuAdapter adapter;
    private ArrayList<MenuItem> menuItems = new ArrayList<>();
    private String playingToday = "";

    /**
     * loadMenu chooses one of these arrays by role. Each title must match the strings tested in
     * showMenu, ignoring case, or its tile gets no icon and opens nothing.
     */
    private String[] captainAdminMenu = { "My team", "Schedule", "Results" };
    private String[] captainMenu =  { "My team", "Schedule", "Results" };
    private String[] participantMenu =  { "My team", "Schedule", "Results" };

    /**
     * The choice is: flag O with admin Y gives captainAdminMenu, flag O otherwise gives
     * captainMenu, and any other flag gives participantMenu. An exception here is only logged, and
     * the grid keeps whatever adapter it had.
     */
    private void loadMenu()
    {
        try
        {
            if (session.getFlag().equalsIgnoreCase("O"))
            {
                if (session.getIsAdmin().equalsIgnoreCase("Y"))
                    showMenu(captainAdminMenu);
                else
                    showMenu(captainMenu);
            }
            else
                showMenu(participantMenu);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void showMenu(String[] mnuArray)
    {
        try
        {
            // Cleared first so that a rebuild after fetchLogin replaces the tiles instead of
            // adding a second set.
            menuItems.clear();
            for(int i=0;i<mnuArray.length;i++)
            {
                MenuItem ti = new MenuItem();
                // The icon is matched by title. An unknown title gets icon 0 but is still added as
                // a tile.
                if(mnuArray[i].equalsIgnoreCase("My team"))
                    ti.setIcon(R.drawable.ic_myteam);
                else if(mnuArray[i].equalsIgnoreCase("Schedule"))
                    ti.setIcon(R.drawable.ic_schedules);
                else if(mnuArray[i].equalsIgnoreCase("Results"))
                    ti.setIcon(R.drawable.ic_results);
                else
                    ti.setIcon(0);
                ti.setTitle(mnuArray[i]);
                menuItems.add(ti);
            }
            adapter = new MenuAdapter(activity, menuItems);
            gridView.setAdapter(adapter);
            // The click listener is set again on every rebuild, replacing the previous one.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The destination comes from the tapped tile's text rather than its position,
                    // so reordering an array does not change where a title leads.
                    TextView mnu = (TextView) view.findViewById(R.id.txtMenu);
                    String mnuName = mnu.getText().toString();
                    Intent mnuIntent = null;
                    // Only the three known titles open a screen. Any other text returns without
                    // starting an activity.
                    if(mnuName.equalsIgnoreCase("My team"))
                        mnuIntent = new Intent(OwnersRoomActivity.this.activity, MyTeamActivity.class);
                    else if(mnuName.equalsIgnoreCase("Schedule"))
                        mnuIntent = new Intent(OwnersRoomActivity.this.activity, CaptainScheduleActivity.class);
                    else if(mnuName.equalsIgnoreCase("Results"))
                        mnuIntent = new Intent(OwnersRoomActivity.this.activity, OwnerResultActivity.class);
                    else
                        return;
                    startActivity(mnuIntent);
                }
            });
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when there is no network. Otherwise it posts the stored login details and shows
     * a progress dialog, which both response paths dismiss.
     */
    public void fetchLogin()
    {
        if(AppUtils.isNetworkAvailable(activity) == true)
        {
            StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/league2024/ws_main_login_v2.php", new Response.Listener<String>()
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
                        // optString gives an empty string for absent keys, so a reply without
                        // process_status fails the YES test below.
                        String get_pro_status = jsonObj.optString("process_status");
                        String get_pro_message = jsonObj.optString("process_message");

                        String str_memtype = jsonObj.optString("member_type");

                        String is_admin = jsonObj.optString("admin_status");
                        playingToday=  jsonObj.optString("playing_today");
                        String get_acc_msg = jsonObj.optString("accessible_message");
                        // The member type, admin status and message are saved before the status
                        // check, so even an unsuccessful reply overwrites them in the session.
                        session.setFlag(jsonObj.optString("member_type"));
                        session.setIsAdmin(jsonObj.optString("admin_status"));
                        session.setAccessableMsg(get_acc_msg);

                        if (get_pro_status.equalsIgnoreCase("YES"))
                        {
                            String result_var = "";
                            // captain_data is read when admin_status is Y and member_type is O or
                            // M. For example, M with Y reads captain_data, and O with N reads
                            // participant_data.
                            if ((str_memtype.equalsIgnoreCase("O") && is_admin.equalsIgnoreCase("Y")) || (str_memtype.equalsIgnoreCase("M") && is_admin.equalsIgnoreCase("Y")))
                                result_var = "captain_data";
                            else
                                result_var = "participant_data";

                            // The nested object is read as text and parsed again. A missing key
                            // gives an empty string, the parse throws, and the catch skips the
                            // rest, so the menu is not rebuilt.
                            JSONObject json = new JSONObject(jsonObj.optString(result_var));

                            session.setPlayerMemberName(json.optString("member_name"));
                            session.setPlayerMemberId(json.optString("member_id"));
                            session.setGameId(json.optString("game_id"));
                            session.setMatchId(json.optString("match_id"));
                            session.setPlayerTeamId(json.optString("team_id"));
                            session.setTeamImage(json.optString("team_image"));
                            // The same team_id is stored as both the player team and the captain
                            // team.
                            session.setCaptainTeamId(json.optString("team_id"));
                            session.setCaptainTeamName(json.optString("team_name"));

                            // The menu is rebuilt here so that the new flag and admin status just
                            // saved take effect.
                            loadMenu();
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    // Placed after the try/catch so the dialog is dismissed on both a successful
                    // and a failed parse.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // A network error only dismisses the dialog. No message is shown and the
                    // session is not changed.
                    progressDialog.dismiss();
                }
            })
            {

                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<>();

                    // The username sent is the stored phone number, and first_time_login is always
                    // NO from this screen.
                    params.put("username", session.getPlayerPhoneno());
                    params.put("first_time_login", "NO");
                    params.put("device_id", session.getDeviceId());
                    params.put("reg_id", session.getRegistrationId());
                    params.put("device_type", "ANDROID");
                    return params;
                }
            };
            AppUtils.addToRequestQueue(activity, request);
            // A new dialog is created only when none is showing. The handlers later dismiss
            // whichever dialog this field holds when the reply arrives.
            if(!progressDialog.isShowing())
            {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait....");
                progressDialog.show();
            }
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
        setContentView(R.layout.schedule_main1);
        try
        {
            activity = this;
            // Created here so that fetchLogin's isShowing check always has an object to test.
            progressDialog = new ProgressDialog(activity);
            session = new SettingsStore(getApplicationContext());
            screenWidth = session.getDeviceWidth();
            screenHeight = session.getDeviceHeight();

            TextView txtPageTitle = (TextView) findViewById(R.id.txtPageTitle);
            txtPageTitle.setText(session.getCaptainTeamName());

            ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
            btnBack.setPadding((screenWidth * 3) / 100, 0, 0, 0);
            btnBack.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onBackPressed();
                }
            });

            ImageView imgTeam = (ImageView) findViewById(R.id.imgTeam);
            // A half-size thumbnail loads first, the progress drawable shows while loading, and
            // ic_teamsplace replaces the image if loading fails.
            com.bumptech.glide.Glide.with(activity).load(session.getTeamImage()).thumbnail(0.5F).error(R.drawable.ic_teamsplace).placeholder(android.R.drawable.progress_indeterminate_horizontal).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imgTeam);

            gridView = (GridView) findViewById(R.id.grdMenu);
            loadMenu();
            // Cleared after the first build so the onResume that follows onCreate does not refetch
            // the login straight away.
            AppUtils.dialogShown = false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refresh login data once when flagged elsewhere
        if(AppUtils.dialogShown == true)
        {
            fetchLogin();
            AppUtils.dialogShown = false;
        }
    }
}
