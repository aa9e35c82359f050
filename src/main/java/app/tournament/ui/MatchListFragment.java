/*
 * Turns a JSON array of matches into a vertical RecyclerView list. newInstance records the array
 * in static fields and passes it in the arguments as text, together with a message and a position.
 * onCreateView parses that text again and builds one MatchItem per element, with its date
 * reformatted by formatDate. It then hands the list, message and position to MatchListAdapter. The
 * static fields are shared by every instance and are written on each newInstance call.
 */
package app.tournament.ui;

import app.roster.MatchListAdapter;

import fixtures.MatchItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.prirenia.kgl_2020.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchListFragment extends Fragment {

    /**
     * Holds the array from the most recent newInstance call and is shared by all instances.
     */
    static JSONArray resultArray;
    /**
     * Grows by one entry on each newInstance call and is never cleared here.
     */
    static ArrayList resultHistory = new ArrayList();

    MatchListAdapter adapter;
    private List matches;

    //use newInstance for create the view
    public static final MatchListFragment newInstance(String message, int pos, JSONArray result) {
        resultArray = result;
        resultHistory.add(result);

        MatchListFragment fragment = new MatchListFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("EXTRA_MESSAGE", message);
        // The array travels as its JSON text so it can sit in the Bundle, and onCreateView parses
        // it again. result must be non-null because it is used here without a check.
        bundle.putString("RESULT", result.toString());
        bundle.putInt("POSITION",pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rewrites a year-month-day date for display. For example, "2020-03-07" becomes "07 Mar 2020"
     * under an English locale, and month names follow the device locale.
     */
    public String formatDate(String date) {
        String returnDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date getDate = sdf.parse(date);
            SimpleDateFormat sdfOutput = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            returnDate = sdfOutput.format(getDate);
            return returnDate;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, for example on the empty string that optString gives
        // for a missing date; the input then comes back unchanged.
        return date;
    }

    //get the bundle data for view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matches, container, false);


        String matchString = getArguments().getString("RESULT");
        String message = getArguments().getString("EXTRA_MESSAGE");
        final int pos = getArguments().getInt("POSITION");

        //then obtain a reference to the RecyclerView
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_matches);

        //now we're going to add a divider between the view items
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));

        //then define the dataset
       matches = new ArrayList();
        // Any parse failure leaves the RecyclerView with no adapter or layout manager, so it shows
        // nothing, but the inflated root is still returned.
        try {
            JSONArray array = new JSONArray(matchString);


            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                // optString gives "" for a missing key, so a sparse element never stops the loop;
                // its absent fields become empty strings in the MatchItem.
                String rawDate = object.optString("date");
                String date = formatDate(rawDate);
                String with = object.optString("with");
                String against = object.optString("against");

                String gameStatus = object.optString("gm_status");
                String gameId = object.optString("game_id");
                String matchId = object.optString("match_id");

                String teams = object.optString("teams");


                MatchItem item = new MatchItem(date, with, against, gameStatus, gameId, matchId, teams);
                matches.add(item);


            }

            adapter = new MatchListAdapter(getActivity(), matches,message,pos);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            // Tells the RecyclerView that changes to its items never change its own size, so it
            // can skip laying itself out again.
            recyclerView.setHasFixedSize(true);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;
    }

}
