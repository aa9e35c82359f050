/*
 * Shows a JSON array of match results in a ListView and falls back to a "no data" panel.
 * newInstance records the array statically and passes its JSON text in the arguments. onCreateView
 * parses that text into MatchResult rows, adds each row to both the fragment's list and the
 * LoadingDialog store, and binds the list to ResultsAdapter. The finally block checks the list
 * after parsing, so both an empty array and a parse error end in the empty panel. The panel's
 * button finishes the host activity.
 */
package app.tournament.ui;

import app.roster.ResultsAdapter;

import app.model.MatchResult;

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

public class ResultsFragment extends Fragment {
    /**
     * Created again from the current activity in every onCreateView.
     */
    LoadingDialog store;
    /**
     * Backs the adapter. It is cleared at the start of each view creation, so rebuilding the view
     * does not double the rows.
     */
    ArrayList results = new ArrayList();
    static JSONArray resultArray;
    /**
     * Appended on each newInstance call and never trimmed here, so it keeps every array passed in.
     */
    static ArrayList resultHistory = new ArrayList();

    //use newInstance for create the view
    public static final ResultsFragment newInstance(String message, JSONArray result) {
        resultArray = result;
        resultHistory.add(result);

        ResultsFragment fragment = new ResultsFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("EXTRA_MESSAGE", message);
        // result must be non-null; its text form is what onCreateView parses.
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

        final ListView matchList = (ListView) rootView.findViewById(R.id.lv_items);
        try {
            // The store is cleared once per load by ResultActivityNew, so every tab's rows stay
            // stored.
            results.clear();

            JSONArray array = new JSONArray(matchString);


            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);


                // getString throws on a missing key. Rows before it stay in store only, and the empty
                // panel shows.
                String id = object.getString("id");
                String teams = object.getString("teams");
                String date = object.getString("date");
                String time = object.getString("time");
                String scoreBoard = object.getString("score_board");
                String winnerName = object.getString("winner_name");
                String result = object.getString("results");
                String imageName = object.getString("image_name");
                String team1 = object.getString("team1");
                String team2 = object.getString("team2");
                // The image URLs, web link and participants flag use optString, so they may be
                // absent and then arrive as empty strings.
                String team1ImageUrl = object.optString("team1_image_url");
                String team2ImageUrl = object.optString("team2_image_url");
                String webLink = object.optString("result_weblink");
                String text1 = object.getString("text1");
                String text2 = object.getString("text2");
                String group = object.getString("group");
                String resultData = object.getString("result_data");
                String showParticipantsName = object.optString("show_participants_name");

                MatchResult item = new MatchResult(id, teams, date, time, scoreBoard, winnerName, result, imageName, team1, team2, text1, text2, group, resultData, team1ImageUrl, team2ImageUrl, showParticipantsName,webLink);
                results.add(item);
                // Each row goes to the store as soon as it is built, before any adapter exists.
                store.addResult(item);
            }
            // The adapter is set only after the whole array has parsed without error.
            matchList.setAdapter(new ResultsAdapter(getActivity(), results));
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing here makes the finally block show the empty panel even when some rows had
            // been parsed.
            results.clear();
        }
        finally {
            // Runs whether parsing succeeded or failed. With a non-empty list the panel keeps its
            // state from the layout.
            if (results.size() == 0)
            {
                View noDataPanel = rootView.findViewById(R.id.nodata);
                noDataPanel.setVisibility(View.VISIBLE);
                ImageView titleImage = (ImageView)noDataPanel.findViewById(R.id.iv_no_data);
                titleImage.setImageResource(R.drawable.ic_no_results);
                TextView textTitle = (TextView)noDataPanel.findViewById(R.id.tv_nodata);
                textTitle.setText("Results yet to posted !!");
                TextView textSubTitle = (TextView)noDataPanel.findViewById(R.id.tv_detail);
                textSubTitle.setText("Lookout for this space for result details");
                TextView close = (TextView)noDataPanel.findViewById(R.id.btn_goback);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Finishes the whole host activity, not just this fragment.
                        getActivity().finish();
                    }
                });
            }
        }


        return rootView;
    }

}
