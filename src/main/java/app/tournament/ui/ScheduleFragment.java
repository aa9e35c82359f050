/*
 * Builds a schedule list from a JSON array into ScheduleItem rows bound to ScheduleAdapter.
 * newInstance saves the array in static fields and passes its text in the arguments. onCreateView
 * parses that text, requiring every listed key and a nested result_data object. When no row
 * survives, it shows a "Schedule to be updated" panel instead. Unlike the results, team and
 * standings tabs, it adds no rows to the LoadingDialog store.
 */
package app.tournament.ui;

import app.roster.ScheduleAdapter;

import models.ScheduleItem;

import app.storage.LoadingDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleFragment extends Fragment {
    LoadingDialog store;
    /**
     * Backs the adapter. It is cleared before each parse, so a rebuilt view starts empty.
     */
    ArrayList schedule = new ArrayList();
    static JSONArray resultArray;
    /**
     * Appended on each newInstance call and never cleared here.
     */
    static ArrayList resultHistory = new ArrayList();

    //use newInstance for create the view
    public static final ScheduleFragment newInstance(String message, JSONArray result) {
        resultArray = result;
        resultHistory.add(result);

        ScheduleFragment fragment = new ScheduleFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("EXTRA_MESSAGE", message);
        // result must be non-null; onCreateView rebuilds the array from this text.
        bundle.putString("RESULT", result.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    //get the bundle data for view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);


        store = new LoadingDialog(getActivity());
        String matchString = getArguments().getString("RESULT");

        schedule.clear();
        final ListView matchList = (ListView) rootView.findViewById(R.id.lv_items);
        try {

            JSONArray array = new JSONArray(matchString);


            // A missing key makes getString throw. Rows parsed before it are dropped, and the empty
            // panel shows.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                String id = object.getString("id");
                String teams = object.getString("teams");
                String date = object.getString("date");
                String time = object.getString("time");
                String scoreBoard = object.getString("score_board");
                String winnerName = object.getString("winner_name");
                String results = object.getString("results");
                String imageName = object.getString("image_name");
                String team1Name = object.getString("team1");
                String team2Name = object.getString("team2");
                // Team ids are required here, so an element without them sends control to the
                // catch block.
                String team1Id = object.getString("team1_id");


                String team2Id = object.getString("team2_id");
                String text1 = object.getString("text1");
                // Only the two image URLs and the participants flag may be absent; they become
                // empty strings.
                String team1ImageUrl = object.optString("team1_image_url");
                String team2ImageUrl = object.optString("team2_image_url");
                String group = object.getString("group");
                String text2 = object.getString("text2");
                String buttonStatus = object.getString("button_status");
                // result_data must be a nested JSON object. It is turned back into text for the
                // item, and any other type makes getJSONObject throw.
                String resultData = object.getJSONObject("result_data").toString();

                String showParticipantsName = object.optString("show_participants_name");

                ScheduleItem item = new ScheduleItem(id, teams, date, time, scoreBoard, winnerName, results, imageName, team1Name, team2Name, text1, text2, group, buttonStatus, resultData, team1Id, team2Id, team1ImageUrl, team2ImageUrl, showParticipantsName);
                schedule.add(item);
            }
            // Set only after every element has parsed.
            matchList.setAdapter(new ScheduleAdapter(getActivity(), schedule));

        } catch (Exception e) {
            e.printStackTrace();
            // A failure part-way discards the earlier rows, so the tab never shows a partial
            // schedule.
            schedule.clear();
        }
        finally {
            // Runs after both success and failure. An empty array reaches here with an adapter
            // already set, yet the panel is still shown.
            if (schedule.size() == 0)
            {
                // The panel's children are looked up from rootView rather than the panel, so the first
                // view with each id anywhere in the layout is used.
                View noDataPanel = rootView.findViewById(R.id.nodata);
                noDataPanel.setVisibility(View.VISIBLE);
                ImageView titleImage = (ImageView)rootView.findViewById(R.id.iv_no_data);
                titleImage.setImageResource(R.drawable.ic_no_schedule);
                TextView textTitle = (TextView)rootView.findViewById(R.id.tv_nodata);
                textTitle.setText("Schedule to be updated !!");
                TextView textSubTitle = (TextView)rootView.findViewById(R.id.tv_detail);
                textSubTitle.setText("Lookout for this space for upcoming matches");
                TextView close = (TextView)rootView.findViewById(R.id.btn_goback);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Finishes the whole host activity, not just this tab.
                        getActivity().finish();
                    }
                });
            }
        }


        return rootView;
    }

}
