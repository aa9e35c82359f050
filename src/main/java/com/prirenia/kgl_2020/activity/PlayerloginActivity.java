/*
 * Lets a participant log in with a 10-digit mobile number and then a 4-digit OTP. login() posts
 * the number to the login service. Its response handler copies member, team, match and OTP data
 * into SettingsStore and opens the OTP dialog. The dialog compares the typed code with the stored
 * OTP, marks the player as logged in and starts nextScreen() with today's match status and the
 * both_team_participant_set value. The fields playing_today, todays_match and
 * bothTeamParticipantSet are written by the response and read by the dialog, so the dialog is only
 * meaningful after a successful login response. Subclasses change where the user goes and who may
 * pass through nextScreen() and mayEnter().
 */
package com.prirenia.kgl_2020.activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.kgl_2020.R;

import app.golf.AppUtils;
import app.golf.SettingsStore;
import app.golf.StatusBarColorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlayerloginActivity extends FragmentActivity {

    TextView loginButton,back_link;
    Spinner gameSpinner, participantSpinner;
    SettingsStore prefs;
    public int screenWidth;
    public int screenHeight;
    Typeface robotoFont_regular, robotoFont_bold;
    ProgressDialog progressDialog;
    /**
     * bothTeamParticipantSet stays "NO" until a login response overwrites it, and it is passed on
     * unchanged as an intent extra.
     */
    String flag_save = "", bothTeamParticipantSet = "NO";
    /**
     * Both are empty until a response fills them. An empty value fails the "YES" checks in the
     * dialog, so today_match_status is then false.
     */
    String todays_match = "", playing_today = "";
    Button btn_submit;
    String mobilenumber;
    ArrayList gameIDArrayList = new ArrayList();
    ArrayList gameNameArrayList = new ArrayList();
    ArrayAdapter participantAdapter;
    EditText et_mobile, et_verifycode;
    /**
     * Taken from the top level of the login response, not from the nested captain or participant
     * object.
     */
    String team_image, team_id_new;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participant_login);
        // Forces the soft keyboard open as soon as the screen appears, so the user can type the
        // mobile number straight away.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        // initViews must run first, because setupListeners attaches listeners to the views that
        // initViews looks up.
        initViews();
        setupListeners();
        try {
            //Load user flag
            SharedPreferences prefs1 = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            // The key is checked for null first, so flag_save keeps its empty default when nothing
            // was saved. The fallback text in the second read is never used.
            if (prefs1.getString("flagSave", null) != null) {
                flag_save = prefs1.getString("flagSave", "No name defined");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initViews() {
        StatusBarColorHelper statusBarColorHelper = new StatusBarColorHelper();
        statusBarColorHelper.setColor(this, "#135841");
        prefs = new SettingsStore(getApplicationContext());
        screenHeight = prefs.getDeviceHeight();
        screenWidth = prefs.getDeviceWidth();
        robotoFont_regular = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        robotoFont_bold = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Login");
        tv_title.setTypeface(robotoFont_regular);
        ImageView back = (ImageView) findViewById(R.id.back);
        // Left padding is 3% of the stored screen width, using integer arithmetic. For example, a
        // width of 1080 gives 3240 / 100 = 32 px.
        back.setPadding(3 * screenWidth / 100, 0, 0, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before leaving, so it does not stay open over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                onBackPressed();
            }
        });

        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_verifycode = (EditText) findViewById(R.id.et_verifycode);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        gameSpinner = (Spinner) findViewById(R.id.gamename_spinner);
        participantSpinner = (Spinner) findViewById(R.id.participantname_spinner);
        loginButton = (TextView) findViewById(R.id.login);
        back_link = findViewById(R.id.back_link);
    }

    public void setupListeners() {
        gameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Selecting a game selects the participant at the same index, which keeps the two
                // spinners' positions aligned.
                participantSpinner.setSelection(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        participantSpinner.setAdapter(participantAdapter);
        back_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

    }

    private void login() {
        try {
            if (AppUtils.isNetworkAvailable(PlayerloginActivity.this)) {
                // Only the length is checked. Any 10 characters pass this test, and anything else
                // gets the toast below.
                mobilenumber = "" + et_mobile.getText().toString();
                if (mobilenumber.length() == 10) {
                    // A new progress dialog is made for each request. Both the success handler and
                    // the error handler dismiss it.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.show();
                    // The POST is queued through Volley, which delivers the response or the error
                    // back on the main thread, so the handlers can touch views directly.
                    StringRequest postRequest = new StringRequest(Request.Method.POST,
                            "https://api.example/CGPL2024/ws_main_login_v2.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseResponse(response);
                        }

                        public void parseResponse(String response) {
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                // optString returns an empty string for a missing key. A response
                                // without these fields therefore yields empty values instead of an
                                // exception.
                                String process_sts = jsonObject.optString("process_status");
                                String process_msg = jsonObject.optString("process_message");
                                String member_type = jsonObject.optString("member_type");
                                bothTeamParticipantSet = jsonObject.optString("both_team_participant_set");
                                String IS_Admin = jsonObject.optString("admin_status");
                                playing_today = jsonObject.optString("playing_today");
                                String access_msg = jsonObject.optString("accessible_message");
                                // Member type and admin status are saved before process_status is
                                // checked, so they are stored even when the login is refused.
                                prefs.setFlag(jsonObject.optString("member_type"));
                                prefs.setIsAdmin(jsonObject.optString("admin_status"));

                                if (process_sts.equalsIgnoreCase("Yes")) {
                                    String temp_obj = "";

                                    // && binds tighter than ||. Admin status "Y" with member type
                                    // "O" or "M" reads captain_data, and every other combination
                                    // reads participant_data.
                                    if (member_type.equalsIgnoreCase("O") && IS_Admin.equalsIgnoreCase("Y") || member_type.equalsIgnoreCase("M") && IS_Admin.equalsIgnoreCase("Y")) {

                                        temp_obj = jsonObject.optString("captain_data");
                                    } else {
                                        temp_obj = jsonObject.optString("participant_data");
                                    }

                                    // If the chosen key is absent, temp_obj is "" and this
                                    // constructor throws. The catch below then shows the
                                    // no-internet message, and no dialog appears.
                                    JSONObject json_captain = new JSONObject(temp_obj);
                                    todays_match = json_captain.optString("todays_match");


                                    prefs.setPlayerMemberName(json_captain.optString("member_name"));
                                    prefs.setPlayerMemberId(json_captain.optString("member_id"));
                                    prefs.setGameId(json_captain.optString("game_id"));
                                    prefs.setMatchId(json_captain.optString("match_id"));


                                    // The same team_id is stored both as the player's team and as
                                    // the captain's team.
                                    prefs.setPlayerTeamId(json_captain.optString("team_id"));
                                    // This nested team_image is overwritten a few lines below by
                                    // the top-level team_image.
                                    prefs.setTeamImage(json_captain.optString("team_image"));

                                    prefs.setCaptainTeamId(json_captain.optString("team_id"));
                                    prefs.setCaptainTeamName(json_captain.optString("team_name"));


                                    String OTP = jsonObject.optString("OTP");
                                    // The OTP is kept in two settings. The dialog compares the
                                    // user's input against getOtp().
                                    prefs.setOtp(OTP);

                                    prefs.setPlayerOtp(OTP);

                                    prefs.setAccessableMsg(access_msg);
                                    team_image = "" + jsonObject.optString("team_image");
                                    prefs.setTeamImage(team_image);
                                    team_id_new = "" + jsonObject.optString("team_id");
                                    prefs.setTeamId(team_id_new);
                                    showOtpDialog();

                                } else {
                                    Toast.makeText(PlayerloginActivity.this, process_msg, Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(PlayerloginActivity.this, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                            }
                            // Runs after success, refusal and parse failure alike, so the spinner
                            // never stays up after a response.
                            progressDialog.dismiss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any Volley error, whether network or server status, gets the same
                            // no-internet message.
                            Toast.makeText(PlayerloginActivity.this, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }

                    }) {
                        @Override
                        protected Map getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("username", mobilenumber);
                            params.put("first_time_login", "YES");
                            params.put("device_id", prefs.getDeviceId());
                            params.put("reg_id", prefs.getRegistrationId());
                            params.put("device_type", "ANDROID");

                            return params;
                        }
                    };
                    // Only queues the request. The result arrives later through the listeners
                    // above.
                    AppUtils.addToRequestQueue(PlayerloginActivity.this, postRequest);

                } else {
                    Toast.makeText(getApplicationContext(), "Please enter 10 digit mobile number.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PlayerloginActivity.this, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Used by both the back image and back_link, and it just closes this screen.
        finish();
    }

    /** The screen the right OTP opens; CaptainLoginActivity opens the captain's room instead. */
    protected Class nextScreen() {
        return MatchInfoActivity.class;
    }

    /** Whether the one who passed the OTP goes on to nextScreen(); CaptainLoginActivity lets in owners and admins only. */
    protected boolean mayEnter() {
        return true;
    }

    /**
     * Holds the most recent code typed into the OTP dialog.
     */
    String entered_otp;

    public void showOtpDialog() {
         final AlertDialog.Builder builder = new AlertDialog.Builder(PlayerloginActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View viewInflated = inflater.inflate(R.layout.otp_layout, null);
        builder.setView(viewInflated);
        builder.setCancelable(false);
        final EditText otpField = (EditText) viewInflated.findViewById(R.id.tvotpnumber);
        // Each call builds a fresh dialog, so the field starts empty on every retry.
        otpField.setText("");
        AppUtils.toggleKeyboard(PlayerloginActivity.this);
        builder.setMessage("Enter OTP");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                entered_otp = otpField.getText().toString();
                // A wrong length rebuilds the dialog. The button click has already closed the
                // current one, so the user gets a new dialog to retry.
                if (entered_otp.length() != 4) {
                    Toast.makeText(getApplicationContext(), "Please enter 4 digit OTP", Toast.LENGTH_LONG).show();
                    showOtpDialog();
                }else if (entered_otp.equalsIgnoreCase(prefs.getOtp())) {
                    try {
                        // When mayEnter() refuses, the screen closes without setting the login
                        // flag or the phone number.
                        if (!mayEnter()) {
                            finish();
                            return;
                        }
                        // The login flag and phone number are only stored once the OTP matches.
                        prefs.setLoginFlagPlayer("true");
                        prefs.setPlayerPhoneno(et_mobile.getText().toString());

                        Intent intent;

                        // today_match_status is true only when both playing_today and todays_match
                        // equal "YES", ignoring case. For example, "yes" and "no" give false, and
                        // an empty playing_today gives false.
                        if (playing_today.equalsIgnoreCase("YES")) {

                            if (todays_match.equalsIgnoreCase("YES")) {
                                intent = new Intent(PlayerloginActivity.this, nextScreen());
                                intent.putExtra("today_match_status", true);
                                intent.putExtra("both_team_participant_set", bothTeamParticipantSet);
                                startActivity(intent);
                                finish();
                            } else {
                                intent = new Intent(PlayerloginActivity.this, nextScreen());
                                intent.putExtra("today_match_status", false);
                                intent.putExtra("both_team_participant_set", bothTeamParticipantSet);
                                startActivity(intent);
                                finish();


                            }


                        } else {
                            intent = new Intent(PlayerloginActivity.this, nextScreen());
                            intent.putExtra("today_match_status", false);
                            intent.putExtra("both_team_participant_set", bothTeamParticipantSet);
                            startActivity(intent);
                            finish();

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter valid OTP", Toast.LENGTH_LONG).show();
                    showOtpDialog();
                }
            }
        });
        // "Resend Otp" runs login() again. It re-reads the mobile field, posts again and, on
        // success, saves a new OTP and opens a new dialog.
        builder.setNegativeButton("Resend Otp", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                login();

            }
        });

        Dialog dialog = builder.create();
        // The created dialog is made cancelable after the builder set false, so back dismisses it
        // without entering or resending.
        dialog.setCancelable(true);
        dialog.show();
    }
}
