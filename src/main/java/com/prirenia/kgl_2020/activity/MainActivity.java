/*
 * Main home screen. On creation it finds its views, stores the screen size and device data in
 * SettingsStore, posts a tracking call whose reply supplies the banner image, asks the server for
 * the current app version, and loads the live score. The live score appears either in a WebView or
 * in a ViewPager of MatchItem pages with a row of dot indicators. The remaining public methods are
 * click handlers for the layout's buttons; they open other activities or set the static
 * AppUtils.baseUrl and appName before starting WebViewActivity. The network methods rely on
 * progressDialog, preferences and the views already existing, so onCreate creates them before any
 * request is sent. SettingsStore holds the login flags and member identity that login writes and
 * openLogout clears.
 */
package com.prirenia.kgl_2020.activity;

import app.roster.MatchPagerAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.roster.SocialLinkAdapter;

import app.golf.AppUtils;
import app.golf.MenuItem;
import app.golf.SettingsStore;
import app.golf.StatusBarColorHelper;

import model.MatchItem;

import app.storage.LoadingDialog;

import com.bumptech.glide.Glide;
import com.prirenia.kgl_2020.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FragmentActivity subclass that serves as the launcher-style hub; all network replies are handled
 * on the callbacks of Volley or AsyncHttpClient and then update this activity's fields and views.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Set to this in onCreate and used as the Context in every anonymous listener, where this
     * would refer to the listener itself.
     */
    Activity activity;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * Rebuilt by updateDots on every page change, one TextView per entry in matchDetails.
     */
    private TextView[] dots;
    private MatchPagerAdapter pagerAdapter;
    /**
     * Backing list for pagerAdapter and the source of the dot count. setupViewPager replaces it
     * with a new list, and loadLiveScore clears and refills it before building a new adapter.
     */
    private ArrayList<MatchItem> matchDetails = new ArrayList<>();
    /**
     * Created in onCreate so that login and loadLiveScore can call isShowing without a null check.
     * Each of those methods may replace it with a new dialog that is then shown and later
     * dismissed by that request's callbacks.
     */
    ProgressDialog progressDialog;
    String processStatus, processMessage;
    String registrationId = "";
    String todaysMatch = "";
    LinearLayout nativeLayout;
    /**
     * Copied back from SettingsStore after initViews stores the display metrics, so they hold
     * pixel sizes of the current display.
     */
    public int screenHeight, screenWidth;
    ImageView bannerImage, leaderboardImage;
    TextView usernameText;
    LinearLayout buttonLayout, liveScoreLayout;
    View noLiveScoreView;
    /**
     * Written by the login reply; a case-insensitive "YES" sends the player to MatchInfoActivity
     * with today_match_status true.
     */
    String playingToday = "";
    Typeface fontRegular;
    WebView liveScoreWebView;
    /**
     * Created in initViews; almost every other method reads or writes it, so initViews must run
     * before them.
     */
    SettingsStore preferences;
    ArrayList<MatchItem> matchList = new ArrayList<>();
    /**
     * Created in onCreate right after initViews.
     */
    LoadingDialog matchDatabase;

    /**
     * Prepares the shared state the rest of the activity depends on: status bar colour, device id,
     * stored screen size, font and view references. It then starts the banner request when a
     * network is present. Any exception is printed and the remaining steps are skipped, which
     * leaves preferences or the view fields null if the failure happened early.
     */
    public void initViews() {
        try{
            StatusBarColorHelper statusBarColorHelper = new StatusBarColorHelper();
            // Colours the status bar with the app's green before anything else is drawn.
            statusBarColorHelper.setColor(activity,"#135841");
            preferences = new SettingsStore(getApplicationContext());
            // Makes sure a device id exists before loadBanner and login send
            // preferences.getDeviceId().
            AppUtils.getOrCreateDeviceId(activity);
            // Stores the display size in pixels and reads it back on the next lines, so other
            // screens can read the same values from SettingsStore.
            preferences.setDeviceHeight(getResources().getDisplayMetrics().heightPixels);
            preferences.setDeviceWidth(getResources().getDisplayMetrics().widthPixels);
            screenHeight = preferences.getDeviceHeight();
            screenWidth = preferences.getDeviceWidth();
            fontRegular = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
            LinearLayout.LayoutParams rll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Margins are integer percentages of the width. At a width of 1080 px the left margin
            // is 7560/100 = 75 and the right is 6480/100 = 64, because integer division drops the
            // fraction.
            rll.setMargins(((screenWidth * 7) / 100), 0, ((screenWidth * 6) / 100), 0);
            bannerImage = findViewById(R.id.banner_image);
            leaderboardImage = findViewById(R.id.lb_imath);
            usernameText = findViewById(R.id.username_text);
            buttonLayout = findViewById(R.id.button_layout);
            liveScoreLayout = findViewById(R.id.liveScoreLayout);
            noLiveScoreView = findViewById(R.id.noLiveScoreView);
            registrationId = preferences.getRegistrationId();
            // Offline start shows an alert instead of the banner request. loadLiveScore, called
            // later from onCreate, makes its own network check.
            if (AppUtils.isNetworkAvailable(activity)) {
                loadBanner();
            } else {
                AppUtils.showAlert(this, AppUtils.noInternetMessage);
            }

        }catch (Exception e){
            // Failures here are only printed; onCreate carries on with the views that were found.
            e.printStackTrace();
        }

    }

    /**
     * Posts device type, registration id and device id as a tracking call and uses the reply's
     * banner_image URL for the top banner. It is called from initViews and again after every live
     * score reply, so the banner is fetched more than once per visit.
     */
    public void loadBanner() {
        RequestParams rp = new RequestParams();
        rp.put("devicetype", "ANDROID");
        // Read from SettingsStore at call time rather than from the registrationId field, so a
        // value stored after initViews is still sent.
        rp.put("registrationid", preferences.getRegistrationId());
        rp.put("deviceid", preferences.getDeviceId());
        AppUtils.logResult("Token_device_params ",rp.toString());
        AsyncHttpClient ac = new AsyncHttpClient();
        // AsyncHttpClient delivers onSuccess on the thread that made the call, here the main
        // thread, so Glide and the ImageView can be used directly.
        ac.post("http://app.example/league/sql_tracking_log.php", rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] header, byte[] response) {
                String result = new String(response);
                JSONObject jo;
                try {
                    jo = new JSONObject(result);
                    AppUtils.logResult("sql_tracking_log ",result+" ");
                    String status = jo.optString("process_sts");
                    String banner = jo.optString("banner_image");
                    // The logo is shown while loading and on error. DiskCacheStrategy.DATA caches
                    // the downloaded bytes, so a repeated URL can be served from disk. A reply
                    // that is not JSON throws before this line and leaves the banner unchanged.
                    Glide.with(activity).load(banner).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.ic_logo).error(R.drawable.ic_logo).into(bannerImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored; the banner keeps its placeholder or the last image loaded.
            @Override
            public void onFailure(int i, Header[] header, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Logs in again with the stored phone number and routes by the reply. comingFrom "captain"
     * leads to OwnersRoomActivity or a toast, and any other value leads to MatchInfoActivity. A
     * status other than "YES" sends the user to the matching login screen. The request goes out
     * only when isOnline is true; otherwise nothing happens and no dialog is shown.
     */
    public void login(final String phoneNo, final String otp, final String comingFrom) {
        if (isOnline()) {
            // Volley calls the listener and the error listener on the main thread, which is why
            // both can touch views and progressDialog directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/league/ws_main_login_v2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleResponse(response);
                        }

                        // Copies the reply into SettingsStore first, so later screens see member
                        // type, admin status and the accessible message even when routing then
                        // fails.
                        public void handleResponse(String response) {
                            matchList.clear();
                            try {
                                JSONObject jo = new JSONObject(response);
                                String process_status = jo.optString("process_status");
                                String process_message = jo.optString("process_message");
                                String member_type = jo.optString("member_type");
                                String admin_status = jo.optString("admin_status");
                                playingToday = jo.optString("playing_today");
                                String scoreUpdateWeblink = jo.optString("score_update_weblink");
                                String accessibleMessage = jo.optString("accessible_message");
                                // member_type and admin_status are stored as received and also
                                // kept in locals for the routing checks below.
                                preferences.setFlag(jo.optString("member_type"));
                                preferences.setIsAdmin(jo.optString("admin_status"));
                                processStatus = jo.optString("process_status");
                                processMessage = jo.optString("process_message");
                                preferences.setAccessableMsg(accessibleMessage);
                                String pairStsMsg = jo.optString("both_team_participant_set");
                                // The comparison ignores case, so "yes" and "YES" both count as
                                // success. A missing key gives optString's empty string, which
                                // fails the check and leads to the login screens.
                                if (processStatus.equalsIgnoreCase("YES")) {
                                    JSONObject jo_result;
                                    // && binds tighter than ||, so this reads (O and Y) or (M and
                                    // Y): only admins of type O or M get captain_data; everyone
                                    // else, including a non-admin O, gets participant_data.
                                    if (member_type.equalsIgnoreCase("O") && admin_status.equalsIgnoreCase("Y") || member_type.equalsIgnoreCase("M") && admin_status.equalsIgnoreCase("Y")) {
                                        String data = jo.optString("captain_data");
                                        jo_result = new JSONObject(data);
                                    } else {
                                        String data = jo.optString("participant_data");
                                        jo_result = new JSONObject(data);
                                    }

                                    // The chosen block is parsed from a string field. If that
                                    // field is missing or is not JSON, new JSONObject throws and
                                    // the catch below shows noInternetMessage.
                                    todaysMatch = jo_result.optString("todays_match");
                                    String personName = jo_result.optString("member_name");
                                    String memberId = jo_result.optString("member_id");
                                    String gameID = jo_result.optString("game_id");
                                    String matchId = jo_result.optString("match_id");
                                    String teamID = jo_result.optString("team_id");
                                    String teamImage = jo_result.optString("team_image");
                                    String memberTeamId = jo_result.optString("team_id");
                                    String TeamName = jo_result.optString("team_name");
                                    preferences.setPlayerMemberName(personName);
                                    preferences.setPlayerMemberId(memberId);
                                    preferences.setGameId(gameID);
                                    preferences.setMatchId(matchId);
                                    preferences.setPlayerTeamId(teamID);
                                    preferences.setTeamImage(teamImage);
                                    preferences.setCaptainTeamId(memberTeamId);
                                    preferences.setCaptainTeamName(TeamName);
                                    // Example: member_type "O", admin_status "N", comingFrom
                                    // "captain" takes participant_data above and still reaches
                                    // OwnersRoomActivity here, because type O alone is enough in
                                    // this branch.
                                    if (comingFrom.equalsIgnoreCase("captain")) {
                                        Intent intent;
                                        // Only type O, or type M with admin "Y", sets the captain
                                        // login flag; any other captain login only shows the
                                        // server's accessible message as a toast.
                                        if (member_type.equalsIgnoreCase("O")) {
                                            preferences.setLoginFlag("true");
                                            intent = new Intent(activity, OwnersRoomActivity.class);
                                            startActivity(intent);
                                        } else if (member_type.equalsIgnoreCase("M") && admin_status.equalsIgnoreCase("Y")) {
                                            preferences.setLoginFlag("true");
                                            intent = new Intent(activity, OwnersRoomActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(activity, accessibleMessage, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Intent intent;
                                        // Both player branches open MatchInfoActivity with the
                                        // same extras and differ only in today_match_status. Only
                                        // the playing-today branch also sets the player login
                                        // flag, the DISABLED select mode and AppUtils.syncing.
                                        if (playingToday.equalsIgnoreCase("YES")) {
                                            preferences.setLoginFlagPlayer("true");
                                            preferences.setUserSelectMode("DISABLED");
                                            // Static flag on AppUtils, set before the next
                                            // activity starts so that activity sees it on
                                            // creation.
                                            AppUtils.syncing = true;
                                            intent = new Intent(activity, MatchInfoActivity.class);
                                            intent.putExtra("today_match_status", true);
                                            intent.putExtra("both_team_participant_set", pairStsMsg);
                                            intent.putExtra("score_update_weblink", scoreUpdateWeblink);
                                            startActivity(intent);
                                        } else {
                                            intent = new Intent(activity, MatchInfoActivity.class);
                                            intent.putExtra("today_match_status", false);
                                            intent.putExtra("both_team_participant_set", pairStsMsg);
                                            intent.putExtra("score_update_weblink", scoreUpdateWeblink);
                                            startActivity(intent);
                                        }

                                    }
                                } else {
                                    // A failed login sends the user to the login screen that
                                    // matches the button they came from, not back to this screen.
                                    if (comingFrom.equalsIgnoreCase("captain")) {
                                        Intent intent = new Intent(activity, CaptainLoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(activity, PlayerloginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse or routing error is reported with the no-internet
                                // message, since that is the only error text used here.
                                e.printStackTrace();
                                Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                            } finally {
                                // Runs on success and on every exception, so the dialog shown by
                                // login is always closed once a reply arrives.
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors only close the dialog; the user stays on this
                    // screen with no message.
                    progressDialog.dismiss();
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends this map as form fields in the POST body.
                    Map<String, String> params = new HashMap<>();
                    params.put("username", phoneNo);
                    // Fixed at "NO", since this path re-authenticates a user whose login flag is
                    // already set.
                    params.put("first_time_login", "NO");
                    params.put("device_id", preferences.getDeviceId());
                    params.put("reg_id",preferences.getRegistrationId());
                    params.put("device_type", "ANDROID");
                    return params;
                }
            };
            // The request is queued before the dialog is shown. Volley delivers the reply on a
            // later main-thread turn, so the dialog is up before any callback can dismiss it.
            AppUtils.addToRequestQueue(activity, stringRequest);
            // A dialog still showing from another request is reused instead of stacking a second
            // one; otherwise a fresh dialog replaces the old reference.
            if (!progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait....");
                progressDialog.show();
            }
        }
    }

    /**
     * Fetches the live score state for the stored phone number and shows it in one of two ways.
     * app_live_score_view "WEBVIEW" loads a page into liveScoreWebView. Any other value uses the
     * native layout, where match cards fill the ViewPager. Offline it only shows the no-internet
     * alert.
     */
    public void loadLiveScore() {
        if (isOnline()) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.example/league/ws_live_score_status_v2.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleResponse(response);
                        }

                        public void handleResponse(String response) {
                            // Logged before parsing, so malformed replies are still visible in the
                            // log.
                            AppUtils.logResult("get_live_score_status ",response+" ");
                            try {
                                JSONObject jo = new JSONObject(response);
                                String processStatus = jo.optString("process_status");
                                String leaderBoardImage = jo.optString("leaderboard_image");
                                // The leaderboard image is loaded before the mode check, so it
                                // updates in both WebView and native modes.
                                Glide.with(activity).load(leaderBoardImage).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.ic_logo).error(R.drawable.ic_logo).into(leaderboardImage);
                                String appLiveScore = jo.optString("app_live_score_view");
                                // WebView mode hides nativeLayout and never reads process_status
                                // or the match array.
                                if(appLiveScore.equalsIgnoreCase("WEBVIEW")){
                                    String webUrl = jo.optString("app_webview_url");
                                    liveScoreWebView.setVisibility(View.VISIBLE);
                                    nativeLayout.setVisibility(View.GONE);
                                    // JavaScript and zoom are turned on, and history and cache are
                                    // cleared, each time this reply arrives, so a refresh reloads
                                    // the page from the network.
                                    liveScoreWebView.getSettings().setJavaScriptEnabled(true);
                                    liveScoreWebView.clearHistory();
                                    liveScoreWebView.clearCache(true);
                                    liveScoreWebView.getSettings().setSupportZoom(true);
                                    liveScoreWebView.getSettings().setBuiltInZoomControls(true);
                                    liveScoreWebView.loadUrl(webUrl);
                                    // Replaces any client set by an earlier refresh. Its only
                                    // active override is link handling; the page callbacks are
                                    // empty.
                                    liveScoreWebView.setWebViewClient(new WebViewClient() {
                                        @Override
                                        public void onPageStarted(WebView view, String url, Bitmap favicon) {

                                        }

                                        @Override
                                        public void onPageFinished(WebView view, String url) {

                                        }

                                        @Override
                                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                            super.onReceivedError(view, request, error);
                                        }

                                        // Links tapped inside the live score page open in the app's own web view screen
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            // The tapped URL and title are handed over through the
                                            // static AppUtils fields before WebViewActivity
                                            // starts.
                                            AppUtils.baseUrl = url;
                                            AppUtils.appName = "Live Score";
                                            Intent intent = new Intent(activity, WebViewActivity.class);
                                            startActivity(intent);
                                            // Returning true tells the WebView not to load the
                                            // link itself, so the live score page stays in place.
                                            return true;
                                        }
                                    });
                                } else {

                                    // Native mode shows nativeLayout. With a process_status other
                                    // than "YES" it stays visible but nothing in it is updated.
                                    liveScoreWebView.setVisibility(View.GONE);
                                    nativeLayout.setVisibility(View.VISIBLE);
                                // This if belongs to the else branch above, so it runs only in
                                // native mode.
                                if (processStatus.equalsIgnoreCase("YES")) {
                                    String usernameExistStatus = jo.optString("username_exist_status");
                                    String liveScoreStatus = jo.optString("live_score_status");
                                    usernameText.setText(usernameExistStatus);
                                    // "NO" swaps the match area for the placeholder view; any
                                    // other value, including a missing key, takes the else branch
                                    // and expects the match array.
                                    if (liveScoreStatus.equalsIgnoreCase("NO")) {
                                        liveScoreLayout.setVisibility(View.GONE);
                                        noLiveScoreView.setVisibility(View.VISIBLE);
                                    } else {
                                        liveScoreLayout.setVisibility(View.VISIBLE);
                                        noLiveScoreView.setVisibility(View.GONE);
                                        // getJSONArray throws when the key is missing or not an
                                        // array. The catch below then leaves the pager as it was,
                                        // and the finally block still dismisses the dialog and
                                        // reloads the banner.
                                        JSONArray allInfoArray = jo.getJSONArray("show_current_match_details");

                                        // The list shared with the current adapter is cleared
                                        // before refilling, and a new adapter is set afterwards,
                                        // so the pager never keeps cards from an earlier reply.
                                        matchDetails.clear();
                                        // Shown before the loop, given every parsed item through
                                        // addMatch, and closed after it; a throw inside the loop
                                        // skips close.
                                        final LoadingDialog dialog = new LoadingDialog(activity);
                                        dialog.show();

                                        // optJSONObject returns null for an entry that is not an
                                        // object, and the next line would then throw into the
                                        // catch, ending the update part way through.
                                        for (int k = 0; k < allInfoArray.length(); k++) {
                                            JSONObject feedObj = allInfoArray.optJSONObject(k);
                                            String id = feedObj.optString("id");
                                            String teams = feedObj.optString("teams");
                                            String date = feedObj.optString("date");
                                            String time = feedObj.optString("time");
                                            String score_board = feedObj.optString("score_board");
                                            String winner_name = feedObj.optString("winner_name");
                                            String results = feedObj.optString("results");
                                            String image_name = feedObj.optString("image_name");
                                            String imageUrl = feedObj.optString("team1_image_url");
                                            String imageUrl2 = feedObj.optString("team2_image_url");
                                            String team1 = feedObj.optString("team1");
                                            String team2 = feedObj.optString("team2");
                                            String text1 = feedObj.optString("text1");
                                            feedObj.optString("text2");
                                            String liveScoreText =  feedObj.optString("live_score_text");
                                            String resultData =  feedObj.optString("result_data");
                                            String matchStatusText =  feedObj.optString("match_status_text");
                                            MatchItem item = new MatchItem();
                                            item.setId(id);
                                            item.setTeams(teams);
                                            item.setDate(date);
                                            item.setTime(time);
                                            item.setScoreBoard(score_board);
                                            item.setWinnerName(winner_name);
                                            item.setResults(results);
                                            item.setImageName(image_name);
                                            item.setTeam1(team1);
                                            item.setTeam2(team2);
                                            item.setTeam1ImageUrl(imageUrl);
                                            item.setTeam2ImageUrl(imageUrl2);
                                            item.setText1(text1);
                                            item.setTeam2(team2);
                                            item.setLiveScoreText(liveScoreText);
                                            item.setResultData(resultData);
                                            item.setMatchStatusText(matchStatusText);
                                            // Each card goes to both the pager list and the
                                            // LoadingDialog, in server order, so page index k
                                            // matches entry k of the array.
                                            matchDetails.add(item);
                                            dialog.addMatch(item);
                                        }
                                        // Runs only if every entry parsed without throwing.
                                        dialog.close();


                                        // Dots are rebuilt from the new matchDetails size, with
                                        // the first marked as current, to match the new adapter,
                                        // which starts on page 0.
                                        updateDots(0);
                                        pagerAdapter = new MatchPagerAdapter(activity, matchDetails);
                                        viewPager.setAdapter(pagerAdapter);
                                    }

                                }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Every reply closes the dialog and refreshes the banner,
                                // whichever mode ran and even after a parse error.
                                progressDialog.dismiss();
                                loadBanner();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The stored player phone number identifies the user.
                    params.put("username", preferences.getPlayerPhoneno());
                    System.out.println("Result >>>"+params);
                    return params;
                }
            };

            AppUtils.addToRequestQueue(activity, stringRequest);
            // Same dialog reuse rule as in login; in onCreate the dialog is still the unshown one
            // created there, so a new one is made and shown.
            if (!progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please wait....");
                progressDialog.show();
            }
        } else {
            // Offline calls only alert; the existing cards or web page stay on screen.
            AppUtils.showAlert(this, AppUtils.noInternetMessage);
        }
    }

    /**
     * Short toast shown through the activity context; used for the no-internet message by several
     * buttons.
     */
    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Back never closes the screen directly; it goes through the exit confirmation.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Sets the content view and then builds state in a fixed order. The activity field,
     * progressDialog and the live score views come first, then initViews for preferences, then the
     * version request, the pager and the live score request. The whole body is in one try, so a
     * failure stops the later steps but the activity stays open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        try{
            // Must be set before initViews, because initViews passes activity to
            // StatusBarColorHelper and AppUtils.
            this.activity = this;
            // Must exist before loadLiveScore below, which calls isShowing on it.
            progressDialog = new ProgressDialog(this);
            nativeLayout = findViewById(R.id.nativeLayout);
            liveScoreWebView = findViewById(R.id.liveScoreWebView);
            // Also sets preferences, which the request parameters and onResume need.
            initViews();
            // Created once here.
            matchDatabase = new LoadingDialog(activity);


            // Asks the server for the current app version. The reply is compared with "1.2", the
            // same number shown in the version label below, and may show an update prompt.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.example/league/show_app_version.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleResponse(response);
                        }

                        public void handleResponse(String response) {
                            AppUtils.logResult("App_version_ ",response+" ");
                            try {
                                JSONObject jo = new JSONObject(response);
                                String processStatus = jo.optString("process_status");
                                String processMessage = jo.optString("process_message");
                                // current_app_version is trimmed and split on dots in
                                // isNewerVersion. A part that is not a number makes parseInt
                                // throw, and the catch below swallows it, so no prompt appears.
                                String current_app_version = jo.optString("current_app_version");
                                String mandatory = jo.optString("mandatory");
                                // Offer an update when the server reports a newer version; a mandatory one cannot be dismissed
                                if(isNewerVersion(current_app_version, "1.2")) {
                                    // Only "No", in any case, gives the dismissable prompt; any
                                    // other value, including a missing key, takes the mandatory
                                    // branch.
                                    if (mandatory.equalsIgnoreCase("No")) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                                        alertDialog.setMessage("Update is available. Do you want to update?");
                                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface d, int arg1) {
                                                try{
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                                    // Opening the store listing succeeds before the app
                                                    // is closed; finishAffinity also finishes the
                                                    // activities below this one in the task.
                                                    finishAffinity();
                                                    AppUtils.logResult("ws_play_store_link_155 ","https://play.google.com/store/apps/details?id=" + getPackageName());
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface d, int arg1) {
                                                d.dismiss();
                                            }
                                        });
                                        Dialog alert = alertDialog.create();
                                        // Optional update: the back key or the No button closes
                                        // the prompt and the app continues.
                                        alert.setCancelable(true);
                                        alert.show();
                                    } else {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                                        alertDialog.setMessage("Update is available. Please update the app.");
                                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface d, int arg1) {
                                                try{
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                                    finishAffinity();
                                                    AppUtils.logResult("ws_play_store_link_82 ","https://play.google.com/store/apps/details?id=" + getPackageName());
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        Dialog alert = alertDialog.create();
                                        // Mandatory update: the dialog cannot be cancelled by back
                                        // or by an outside touch, and its only button leaves for
                                        // the store and closes the app.
                                        alert.setCancelable(false);
                                        alert.setCanceledOnTouchOutside(false);
                                        alert.show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // A failed version check is ignored, so the app stays usable without it.
                @Override
                public void onErrorResponse(VolleyError error) {


                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The platform is the only parameter sent.
                    params.put("device_type", "ANDROID");
                    return params;
                }
            };
            // Queued through AppUtils, as the other Volley requests here are.
            AppUtils.addToRequestQueue(activity, stringRequest);

            // Must run before loadLiveScore so viewPager and dotsLayout exist when the reply
            // arrives.
            setupViewPager();
            // Starts the live score load together with the version check; the two replies can
            // arrive in either order.
            loadLiveScore();

            TextView appVersion = findViewById(R.id.app_version);
            // Keep this label in step with the "1.2" passed to isNewerVersion above.
            appVersion.setText("Version 1.2");

            // POST_NOTIFICATIONS exists as a runtime permission from API 33, so older versions
            // skip the request.
            if (Build.VERSION.SDK_INT >= 33) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // Asked for only while not yet granted; 1100 is the request code for the
                    // result callback.
                    requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            1100);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the stored hole number to 0 every time this screen returns to the foreground.
        preferences.setSelectedHoleNo(0);
    }

    /**
     * Sets the About page URL, with the stored phone number as the username query value, before
     * starting WebViewActivity.
     */
    public void openAbout(View view) {
        // The static URL and title are written before the start, so the values in place when
        // WebViewActivity starts are the last ones written.
        AppUtils.baseUrl = "http://app.example/league/about_details/about.php?username="+preferences.getPlayerPhoneno();
        AppUtils.appName = "About";
        startActivity(new Intent(this, WebViewActivity.class));
    }



    /**
     * Opens the statistics page under the title "Stars"; unlike the leaderboard it does not check
     * the network first.
     */
    public void openAnalytics(View view) {
        AppUtils.baseUrl = "http://app.example/league/about_details/statistic.php";
        AppUtils.appName = "Stars";
        startActivity(new Intent(this, WebViewActivity.class));
    }

    public void openCOPD(View view) {
        AppUtils.baseUrl = "http://app.example/league/copd/copd_new.php";
        AppUtils.appName = "Conditions of Play";
        Intent intent = new Intent(this, WebViewActivity.class);
        // The extra key and value are both "pdf"; this is the only web page opened from this
        // screen with an extra.
        intent.putExtra("pdf", "pdf");
        startActivity(intent);
    }

    /**
     * Reuses a stored login when either the player or the captain flag is "true"; otherwise it
     * opens the captain login screen.
     */
    public void openCaptainRoom(View view) {
        if (AppUtils.isNetworkAvailable(activity)) {
            String phoneNo = preferences.getPlayerPhoneno();
            String otp = preferences.getPlayerOtp();
            // Either flag is enough, so a logged-in player tapping the captain button goes through
            // login with comingFrom "captain".
            if(preferences.getLoginFlagPlayer().equalsIgnoreCase("true") || preferences.getLoginFlag().equalsIgnoreCase("true")){
                login(phoneNo,otp,"captain");
            } else {
                startActivity(new Intent(activity, CaptainLoginActivity.class));
            }
        } else {
            showToast(AppUtils.noInternetMessage);
        }
    }

    /**
     * Opens the committee screen without a network check.
     */
    public void openCommittee(View view) {
        startActivity(new Intent(activity, CommitteeActivityNew.class));
    }

    /**
     * Empty click handler; tapping the button does nothing.
     */
    public void openCurrentGame(View view) {
    }

    /**
     * Online only; the leaderboard page is opened in WebViewActivity.
     */
    public void openLeaderBoard(View view) {
        if(isOnline()){
            AppUtils.baseUrl = "http://app.example/league/leaderboard/web_lb.php";
            AppUtils.appName = "Leader Board";
            startActivity(new Intent(activity, WebViewActivity.class));
        } else {
            Toast.makeText(activity,AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks for confirmation before clearing the stored session; the activity stays open
     * afterwards.
     */
    public void openLogout(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage("Do you want to logout?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int arg1) {
                Toast.makeText(activity, "Logout successfully", Toast.LENGTH_SHORT).show();
                // Blanks the phone number, OTP, team and member data in SettingsStore.
                preferences.setPlayerPhoneno("");
                preferences.setPlayerOtp("");
                preferences.setPlayerTeamId("");
                preferences.setPlayerTeamName("");
                preferences.setOtp("");
                preferences.setCaptainTeamId("");
                preferences.setCaptainTeamName("");
                preferences.setTeamImage("");
                preferences.setPlayerTeamImage("");
                preferences.setPlayerMemberName("");
                preferences.setPlayerMemberId("");
                // Both flags become "false", so the next captain or player button opens a login
                // screen instead of calling login.
                preferences.setLoginFlag("false");
                preferences.setLoginFlagPlayer("false");
                preferences.setPlayerTeamId("");

            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int arg1) {
                d.dismiss();
            }
        });
        Dialog alert = alertDialog.create();
        alert.setCancelable(true);
        alert.show();
    }
    /**
     * Online only; opens the notification list.
     */
    public void openNotification(View view) {
        if (AppUtils.isNetworkAvailable(activity)) {
            startActivity(new Intent(activity, NotificationList.class));
        } else {
            showToast(AppUtils.noInternetMessage);
        }
    }

    /**
     * Opens this app's Play Store listing; an exception from startActivity is printed and the
     * screen stays.
     */
    public void openPlatyStore(View view) {
        try{
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            AppUtils.logResult("ws_play_store_link_683 ","https://play.google.com/store/apps/details?id=" + getPackageName());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Player counterpart of openCaptainRoom, with the same flag check but comingFrom "player",
     * which routes to MatchInfoActivity.
     */
    public void openPlayerRoom(View view) {
        if (AppUtils.isNetworkAvailable(activity)) {
            String phoneNo = preferences.getPlayerPhoneno();
            String otp = preferences.getPlayerOtp();
            // Either flag is accepted, so a captain session also counts as a player login here.
            if(preferences.getLoginFlagPlayer().equalsIgnoreCase("true") || preferences.getLoginFlag().equalsIgnoreCase("true")){
                login(phoneNo,otp,"player");
            } else {
                startActivity(new Intent(activity, PlayerloginActivity.class));
            }
        } else {
            showToast(AppUtils.noInternetMessage);
        }
    }

    /**
     * Online only; opens the results screen.
     */
    public void openResult(View view) {
        if (AppUtils.isNetworkAvailable(activity)) {
            startActivity(new Intent(activity, ResultActivityNew.class));
        } else {
            showToast(AppUtils.noInternetMessage);
        }
    }

    /**
     * Online only; opens the schedule screen.
     */
    public void openSchedule(View view) {
        if (AppUtils.isNetworkAvailable(activity)) {
            startActivity(new Intent(activity, ScheduleActivityNew.class));
        } else {
            showToast(AppUtils.noInternetMessage);
        }
    }
    /**
     * Shows a dialog listing two fixed social links, and opens the tapped one in its own app when
     * installed, otherwise in any app that handles the URL.
     */
    public void openSocialLinks(View view) {

        try{
        // Order here sets the list order, and the click handler reads the same list by position.
        ArrayList<MenuItem> menuItems = new ArrayList<>();

        MenuItem item = new MenuItem();
        item.setName("FaceBook");
        item.setTitle("FaceBook");
        item.setUrl("https://www.facebook.com/exampleclub");
        menuItems.add(item);

        MenuItem item2 = new MenuItem();
        item2.setName("Instagram");
        item2.setTitle("Instagram");
        item2.setUrl("https://www.instagram.com/exampleclub");
        menuItems.add(item2);


        // A plain Dialog with the social link layout; tapping outside or back closes it.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.social_link_dialog);
        TextView headerText = dialog.findViewById(R.id.header_text);

        ListView listView = dialog.findViewById(R.id.social_list);
        SocialLinkAdapter adapter = new SocialLinkAdapter(this,menuItems);
        listView.setAdapter(adapter);

        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // The handler reads menuItems by the clicked position, so the adapter and this list must
        // hold the same items in the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                try {
                    // When offline nothing is opened; the toast is shown and the dialog still
                    // closes.
                    if(isOnline()) {
                        // Try the native app first, fall back to the browser
                        if (menuItems.get(pos).getName().equalsIgnoreCase("FaceBook")) {
                            Uri uri = Uri.parse(menuItems.get(pos).getUrl());
                            Intent iversion = new Intent(Intent.ACTION_VIEW, uri);
                            // Restricting the intent to one package makes startActivity throw
                            // ActivityNotFoundException when that app is missing, which leads to
                            // the fallback.
                            iversion.setPackage("com.facebook.katana");
                            try {
                                startActivity(iversion);
                            } catch (Exception e) {
                                // The fallback intent has no package, so the system picks a
                                // browser or any other handler for the URL.
                                e.printStackTrace();
                                Intent m = new Intent(Intent.ACTION_VIEW, Uri.parse(menuItems.get(pos).getUrl()));
                                startActivity(m);
                            }
                        } else if (menuItems.get(pos).getName().equalsIgnoreCase("Instagram")) {
                            Uri uri = Uri.parse(menuItems.get(pos).getUrl());
                            Intent iversion = new Intent(Intent.ACTION_VIEW, uri);
                            iversion.setPackage("com.instagram.android");
                            try {
                                startActivity(iversion);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent m = new Intent(Intent.ACTION_VIEW, Uri.parse(menuItems.get(pos).getUrl()));
                                startActivity(m);
                            }
                        }
                    } else  {
                        Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    // Closes the dialog after every tap, whether the link opened, failed or no
                    // network was found.
                    dialog.dismiss();
                }
            }
                 });
      }catch (Exception e){
      e.printStackTrace();
      }
    }

    /**
     * Opens the sponsors screen without a network check.
     */
    public void openSponsors(View view) {
        startActivity(new Intent(activity, SponsorsActivity.class));
    }

    /**
     * Opens the teams screen without a network check.
     */
    public void openTeam(View view) {
        startActivity(new Intent(activity, TeamActivityNew.class));
    }
    /**
     * Online only; opens the play-along scorecard for the stored member id.
     */
    public void play_along(View view) {

        if(isOnline()){
            // The member id comes from the last login reply; after logout it is blank.
            AppUtils.baseUrl = "http://app.example/league/scorecard/play_along.php?member_id="+preferences.getPlayerMemberId();
            AppUtils.appName = "Play Along";
            startActivity(new Intent(this, WebViewActivity.class));
        } else {
            Toast.makeText(activity,AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Binds the pager to an empty adapter and registers the listener that moves the dot highlight.
     * The live score reply later replaces both the list and the adapter.
     */
    private void setupViewPager() {
        viewPager = findViewById(R.id.viewPager);
        dotsLayout = findViewById(R.id.dotsLayout);
        // A fresh list replaces the field's initial one, so the adapter built on the next line and
        // updateDots share this list until loadLiveScore builds a new adapter.
        matchDetails = new ArrayList<>();
        pagerAdapter = new MatchPagerAdapter(activity, matchDetails);
        viewPager.setAdapter(pagerAdapter);
        // Only onPageSelected matters; scroll progress and state changes are ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change rebuilds every dot, which is fine for the small card count this
                // screen shows.
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Clears dotsLayout and adds one dot per match. All start as plain dots with bg_line_color and
     * a 2 px white ring, then the dot at position is redrawn in indicator_color with no ring. An
     * empty list leaves the layout empty.
     */
    private void updateDots(int position) {
        try{
            // The size comes from matchDetails at call time, so it must be called after the list
            // is filled for the counts to match.
            dots = new TextView[matchDetails.size()];
            dotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(this);
                dots[i].setGravity(Gravity.CENTER);
                int color = getResources().getColor(R.color.bg_line_color);
                String mode = "solid";
                int borderColor = Color.WHITE;
                styleDot(dots[i], color, borderColor, mode);
                // 18 by 18 pixels with 2 pixels on each side, so each dot takes 22 pixels of
                // width; five matches need 110 pixels.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(18, 18);
                param.setMargins(2, 0, 2, 0);
                dots[i].setLayoutParams(param);
                dotsLayout.addView(dots[i]);
            }
            // Guards the empty case; a position outside the array would throw and only be printed.
            if (dots.length > 0) {
                int color = getResources().getColor(R.color.indicator_color);
                String mode = "non_solid";
                int borderColor = Color.WHITE;
                // "non_solid" gives styleDot a border width of 0, so the current dot is a plain
                // filled circle.
                styleDot(dots[position], color, borderColor, mode);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Uses the active network's connected state; it returns false when there is no active network.
     */
    private boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /** Whether version is newer than self, compared number by number, so 1.10 is newer than 1.9. */
    private static boolean isNewerVersion(String version, String self) {
        // The server's value is trimmed, but the local one is split as given.
        String[] online = version.trim().split("\\."), own = self.split("\\.");
        // Runs to the longer array's length, and missing parts count as 0, so "1.2.0" equals "1.2"
        // and the method returns false.
        for (int i = 0; i < Math.max(online.length, own.length); i++) {
            // Integer.parseInt throws NumberFormatException on a part that is not a number, such
            // as "1.2b"; the caller's catch then skips the prompt.
            int a = i < online.length ? Integer.parseInt(online[i]) : 0;
            int b = i < own.length ? Integer.parseInt(own[i]) : 0;
            // The first differing part decides: "2.0" against "1.2" stops at 2 > 1 and returns
            // true.
            if (a != b) {
                return a > b;
            }
        }
        // Equal versions are not newer, so the same version never triggers an update prompt.
        return false;
    }


    /**
     * Confirms before closing the app; it is used by onBackPressed.
     */
    public void showExitDialog() {
        try{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage("Do you want to exit?");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int arg1) {
                    // finishAffinity closes this activity and the ones below it in the task, so
                    // the app exits instead of going back to an earlier screen.
                    finishAffinity();
                }
            });
            // An empty handler is enough, since an AlertDialog closes itself when a button is
            // pressed.
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int arg1) {

                }
            });
            Dialog alert = alertDialog.create();
            alert.setCancelable(true);
            alert.show();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Empty click handler; the button has no action.
     */
    public void marshal_and_referee(View view) {
    }

    /**
     * Click handler for the refresh control; it reruns the whole live score load, which reloads
     * the banner when done.
     */
    public void refresh_live_score(View view) {
        loadLiveScore();
    }

    /**
     * Gives a TextView a filled oval background. borderStyle "solid" in any case gives a 2 px
     * stroke, and any other value gives none.
     */
    public void styleDot(TextView view, int color, int borderColor, String borderStyle) {
        try{
            int borderWidth = 2;
            // The initial 2 matters only for the solid case; every other style sets it to 0.
            if(borderStyle.equalsIgnoreCase("solid")){
                borderWidth = 2;
            } else {
                borderWidth = 0;
            }
            // Both gradient stops are the same colour, so the oval is a flat fill.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    color,
                    color
            });
            // Set before the stroke so the border follows the oval outline.
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setStroke(borderWidth, borderColor);
            view.setBackground(gradientDrawable);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
