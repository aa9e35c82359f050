/*
 * Shows a standings table with a leaderboard image on top. newInstance records the array
 * statically and passes its text, an image address and a web link in the arguments. onCreateView
 * loads the image with Glide and makes a tap on it open WebViewActivity. It then parses each
 * element into a StandingsItem, with empty numeric fields set to "0", and adds it to the
 * LoadingDialog store and the list. Finally it binds StandingsAdapter and adds a footer row.
 */
package app.tournament.ui;

import app.roster.StandingsAdapter;

import models.StandingsItem;

import app.storage.LoadingDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.WebViewActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.golf.AppUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class TeamStandingsFragment extends Fragment {
    LoadingDialog store;
    /**
     * Backs the adapter and is cleared at the start of each onCreateView.
     */
    ArrayList standings = new ArrayList();
    static JSONArray resultArray;
    /**
     * Appended on each newInstance call and never cleared here.
     */
    static ArrayList resultHistory = new ArrayList();

    //use newInstance for create the view
    public static final TeamStandingsFragment newInstance(String message, JSONArray result, String image,String webLink) {
        resultArray = result;
        resultHistory.add(result);

        TeamStandingsFragment fragment = new TeamStandingsFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("EXTRA_MESSAGE", message);
        bundle.putString("RESULT", result.toString());
        bundle.putString("IMAGE", image);
        // The web link is stored as given. If it is null, the tap handler's matches call throws
        // and its own catch absorbs the error.
        bundle.putString("WEBLINK", webLink);
        fragment.setArguments(bundle);
        return fragment;
    }

    //get the bundle data for view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_standings, container, false);


        store = new LoadingDialog(getActivity());
        String matchString = getArguments().getString("RESULT");
        String imageString = getArguments().getString("IMAGE");
        // Final so the click listener below can capture it.
        final String webLinkString = getArguments().getString("WEBLINK");

        standings.clear();
        final ListView matchList = (ListView) rootView.findViewById(R.id.lv_items);
        ImageView sampleIMG = (ImageView) rootView.findViewById(R.id.iv_leaderboard);
        // Caches only the decoded image and shows the placeholder both while loading and on error.
        Glide.with(getActivity()).load(imageString).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .into(sampleIMG);
        sampleIMG.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {

                    Intent intent;
                    Toast toast;
                    // matches("") is true only for an empty string, so an empty link shows
                    // "Details not found." instead of opening a page.
                    if (!webLinkString.matches("")) {
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            // The page address and title are placed in static AppUtils fields
                            // before the activity starts; the intent itself carries no extras.
                            AppUtils.baseUrl = webLinkString;
                            AppUtils.appName = "Leader Board";
                            intent = new Intent(getActivity(), WebViewActivity.class);
                            getActivity().startActivity(intent);
                        } else {
                            // Offline, the tap only shows a short toast and starts nothing.
                            toast = Toast.makeText(getActivity(), AppUtils.noInternetMessage, Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    } else {
                        toast = Toast.makeText(getActivity(), "Details not found.", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                } catch (Exception e){
                    e.printStackTrace();
                };
            }


        });
        // A parse failure leaves the list without an adapter or footer, while rows added before
        // the failure stay in the store.
        try {
            JSONArray array = new JSONArray(matchString);


            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);


                String getPoints = object.getString("points");
                String getTeam = object.getString("team");
                String getPlayed = object.getString("played");
                String getWon = object.getString("won");

                String getLost = object.getString("lost");
                String getNoResult = object.getString("noresult");
                String getGroup = object.getString("group");
                String getNetDifference = object.getString("net_difference");
                // team_image is required as well, so a missing key ends the loop through the catch
                // block.
                String getTeamImageUrl = object.getString("team_image");

                // Blank counts are replaced by "0", so a team with an empty played field shows 0.
                // Team, group and image are left as given.
                if (getPlayed.isEmpty()) {
                    getPlayed = "0";
                }
                if (getWon.isEmpty()) {
                    getWon = "0";
                }

                if (getLost.isEmpty()) {
                    getLost = "0";
                }

                if (getNoResult.isEmpty()) {
                    getNoResult = "0";
                }
                if (getPoints.isEmpty()) {
                    getPoints = "0";
                }
                if (getNetDifference.isEmpty()) {
                    getNetDifference = "0";
                }


                StandingsItem item = new StandingsItem(getPoints, getTeam, getPlayed, getWon, getLost, getNoResult, getNetDifference, getGroup, getTeamImageUrl);
                // The store receives each row before the list does.
                store.addStanding(item);
                standings.add(item);
            }
            matchList.setAdapter(new StandingsAdapter(getActivity(), standings));
            LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE );
            // Inflated with a null parent, so the layout parameters on the footer layout's root
            // element are not applied.
            View footerView =  inflater2.inflate(R.layout.footer_standings, null, false);
            matchList.addFooterView(footerView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

}
