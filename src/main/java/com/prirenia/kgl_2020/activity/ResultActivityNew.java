/*
 * Shows results as swipeable tabs, one tab per key of a JSON object returned by the server. When
 * the network is up, onCreate leads to loadResults(), which fetches dataUrl() through ServerTask
 * and saves the raw response. It then fills the parallel lists tabNames and resultLists and hands
 * them to a ResultsPagerAdapter whose fragments come from tabFragment(). If no tab is built,
 * whether through failure, a refused status or a parse error, the nodata view is shown with a back
 * button. game_Refresh fetches a version list, stores one field as the new result version and
 * reloads. The protected hooks let other screens reuse this flow with their own title, URL,
 * storage, tab source, empty text and fragments.
 */
package com.prirenia.kgl_2020.activity;

import app.roster.ResultsPagerAdapter;

import app.golf.AppUtils;
import app.golf.ServerTask;
import app.golf.SettingsStore;
import app.golf.StatusBarColorHelper;

import app.tournament.ui.ResultsFragment;
import app.storage.LoadingDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.prirenia.kgl_2020.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultActivityNew extends FragmentActivity {
    SettingsStore prefs;
    Typeface robotoFont_regular, robotoFont_bold;

    public int screenWidth;
    public int screenHeight;

    /**
     * Set in onCreate before initViews, which uses it for assets, the status bar and the loading
     * call.
     */
    private Activity activity;
    ResultsPagerAdapter resultsAdapter;
    int pageIndex = 0;
    /**
     * tabNames and resultLists are kept in parallel: the name at index i labels the rows at index
     * i. Both are cleared at the start of each successful parse.
     */
    ArrayList tabNames = new ArrayList<>();
    ArrayList resultLists = new ArrayList<>();
    JSONArray resultJsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_results);
        activity=ResultActivityNew.this;
        initViews();

    }

    public void initViews() {
        StatusBarColorHelper statusBarColorHelper = new StatusBarColorHelper();
        statusBarColorHelper.setColor(activity, "#135841");
        prefs = new SettingsStore(getApplicationContext());
        screenHeight = prefs.getDeviceHeight();
        screenWidth = prefs.getDeviceWidth();
        robotoFont_regular = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        robotoFont_bold = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(screenTitle());
        tv_title.setTypeface(robotoFont_regular);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setPadding(3 * screenWidth / 100, 0, 0, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Without a network only a toast appears. The nodata view stays hidden and nothing is
        // loaded.
        if (AppUtils.isNetworkAvailable(activity)) {
            loadResults();
        } else {
            Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
        }

    }

    public void loadResults() {
        final ProgressDialog pd = new ProgressDialog(activity);
        // The dialog cannot be cancelled, and the dimming behind it is removed.
        pd.setCancelable(false);
        pd.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        pd.setMessage("Updating...");
        pd.show();
        String schedule_url = dataUrl();
        ServerTask scheduleTask = new ServerTask(activity, schedule_url);
        scheduleTask.setListener(new ServerTask.ResultListener() {
            @Override
            public void onSuccess(final String response) {
                // The response is saved before its status is checked, so refused or malformed
                // responses are stored too.
                saveResponse(response);

                try {
                    JSONObject json = new JSONObject(response);
                    // This service uses the keys process_sts and process_msg, which differ from
                    // those of the login service.
                    String status = json.optString("process_sts");
                    String message = json.optString("process_msg");
                    if (status.equalsIgnoreCase("yes")) {
                        JSONObject obj = tabsObject(json);
                        // Tabs follow the order of the keys() iterator. An object with no keys
                        // leaves tabNames empty and brings up the nodata view.
                        Iterator<String> iterator = obj.keys();
                        String keyValue = null;
                        tabNames.clear();
                        resultLists.clear();
                        while (iterator.hasNext()) {
                            keyValue = iterator.next();
                            tabNames.add(keyValue);
                            // getJSONArray throws when a value is not an array. The catch then
                            // clears tabNames so the nodata view appears.
                            resultJsonArray = obj.getJSONArray(keyValue);
                            resultLists.add(resultJsonArray);
                        }

                        // Each load builds a new adapter and replaces the pager's previous one.
                        resultsAdapter = new ResultsPagerAdapter(getSupportFragmentManager(), createFragments(resultLists), tabNames);

                        ViewPager mViewPager = (ViewPager) findViewById(R.id.tournamentViewPager);
                        mViewPager.setAdapter(resultsAdapter);
                        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                        tabLayout.setupWithViewPager(mViewPager);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Clearing guarantees that the finally block treats a parse error as having no
                    // data.
                    tabNames.clear();
                } finally {
                    pd.dismiss();
                    // tabNames is empty after a refused status, an empty object or any exception
                    // in the parse.
                    if (tabNames.isEmpty()) {
                        View view = findViewById(R.id.nodata);
                        view.setVisibility(View.VISIBLE);
                        ((ImageView) view.findViewById(R.id.iv_no_data)).setImageResource(R.drawable.notaail);
                        ((TextView) view.findViewById(R.id.tv_nodata)).setText(noDataTitle());
                        ((TextView) view.findViewById(R.id.tv_detail)).setText(noDataDetail());
                        view.findViewById(R.id.btn_goback).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(final String response) {
                AppUtils.logResult("error ", response);
                pd.dismiss();
                // The nodata view appears only when no tabs exist yet. A failed reload keeps tabs
                // from an earlier load visible.
                if (tabNames.isEmpty()) {
                    View view = findViewById(R.id.nodata);
                    view.setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.iv_no_data)).setImageResource(R.drawable.notaail);
                    ((TextView) view.findViewById(R.id.tv_nodata)).setText(noDataTitle());
                    ((TextView) view.findViewById(R.id.tv_detail)).setText(noDataDetail());
                    view.findViewById(R.id.btn_goback).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        });
        scheduleTask.execute();
    }

    // Hooks: ScheduleActivityNew and TeamActivityNew are this screen with their own data.
    protected CharSequence screenTitle() {
        return getResources().getText(R.string.result);
    }

    protected String dataUrl() {
        return "http://api.example/CGPL2024/show_results_details_new.php";
    }

    protected void saveResponse(String response) {
        prefs.setValueResult(response);
        // Copying the new version into the old one records that the stored results match the
        // latest known version.
        prefs.setResultOldVersion(prefs.getResultNewVersion());
        // Cleared once per load here, not per tab: the pager builds several tabs at once.
        new LoadingDialog(activity).clearResults();
    }

    /** The object whose keys are the tab names and whose values are the tabs' rows. */
    protected JSONObject tabsObject(JSONObject json) throws Exception {
        // Throws when the key is missing. The exception is caught in loadResults and shows the
        // nodata view.
        return json.getJSONObject("schedule_and_results_details");
    }

    protected String noDataTitle() {
        return "Results yet to posted !!";
    }

    protected String noDataDetail() {
        return "Lookout for this space for result details";
    }

    /** The fragment of tab i, showing rows. */
    protected Fragment tabFragment(int i, JSONArray rows) {
        // Tab 0 gets the name "Fragment 0", tab 1 "Fragment 1", and so on.
        return ResultsFragment.newInstance("Fragment " + i, rows);
    }

    protected List<Fragment> createFragments(ArrayList jsonArrays) {
        List<Fragment> fragments = new ArrayList<>();

        // Fragment i is built from resultLists entry i, so it lines up with tab name i.
        for (int i = 0; i < jsonArrays.size(); i++) {
            Fragment fragment = tabFragment(i, (JSONArray) jsonArrays.get(i));
            fragments.add(fragment);
        }

        return fragments;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super has written the state means nothing is carried over when the
        // activity is recreated.
        outState.clear();
    }

    public void showToast(final String toast_msg) {
        Toast.makeText(activity, toast_msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes the View parameter that a layout onClick attribute requires.
     */
    public void game_Refresh(View v) {
        if (AppUtils.isNetworkAvailable(activity)) {
            String manage_url = "http://api.example/CGPL2024/sql_data_version_update.php";
            ServerTask tournamentTask = new ServerTask(activity, manage_url);
            tournamentTask.setListener(new ServerTask.ResultListener() {
                @Override
                public void onSuccess(final String result) {
                    // The reply is read as comma-separated fields, and the seventh one (index 6)
                    // is taken. For example, "a,b,c,d,e,f,g" gives "g". A reply with fewer than
                    // seven fields is ignored, and nothing is reloaded.
                    String[] separatedManng = result.split(",");
                    if (separatedManng.length < 7) {
                        return;
                    }
                    String manage = separatedManng[6];
                    prefs.setResultNewVersion(manage);
                    // Reloading calls saveResponse, which copies this new version into the
                    // old-version setting.
                    loadResults();

                }

                @Override
                public void onFailure(final String result) {
                }
            });
            tournamentTask.execute();
        } else {
            showToast("No Internet Connection");
        }
    }
}
