/*
 * Lists teams from a JSON array. newInstance records the array statically and passes its text in
 * the arguments. onCreateView parses each element into a TeamItem, adds it to the LoadingDialog
 * store, and collects it into the list given to TeamAdapter. All of this, including reading the
 * arguments, sits in one try block. Any failure therefore leaves the rows added so far in the
 * store and the list view without an adapter, and no empty panel exists here.
 */
package app.tournament.ui;

import app.roster.TeamAdapter;

import models.TeamItem;

import app.storage.LoadingDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.prirenia.kgl_2020.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamListFragment extends Fragment {
    LoadingDialog store;
    /**
     * Backs the adapter and is cleared inside the try before each parse.
     */
    ArrayList teams = new ArrayList();
    static JSONArray resultArray;
    /**
     * Appended on each newInstance call and never cleared here.
     */
    static ArrayList resultHistory = new ArrayList();

    //use newInstance for create the view
    public static final TeamListFragment newInstance(String message, JSONArray result) {
        resultArray = result;
        resultHistory.add(result);

        TeamListFragment fragment = new TeamListFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("EXTRA_MESSAGE", message);
        // result must be non-null; this text is parsed back in onCreateView.
        bundle.putString("RESULT", result.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    //get the bundle data for view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
try {

    store = new LoadingDialog(getActivity());
    String matchString = getArguments().getString("RESULT");

    teams.clear();
    final ListView matchList = (ListView) rootView.findViewById(R.id.lv_items);

    JSONArray array = new JSONArray(matchString);


    for (int i = 0; i < array.length(); i++) {
        JSONObject object = array.getJSONObject(i);

        // Every key read here uses getString, so any missing field ends the whole load.
        String id = object.getString("id");
        String teamName = object.getString("team");
        String handicap = object.getString("handicap");
        String theImageLink = object.getString("the_image_link");
        String owners = object.getString("owners");
        String totalPlayed = object.getString("total_played_by_the_team");
        String teamPopupImageLink = object.getString("the_team_popup_image_link");


        // The seventh argument is always the literal "A", whatever the JSON holds.
        TeamItem item = new TeamItem(id, teamName, handicap, theImageLink, owners, totalPlayed, "A", teamPopupImageLink);
        teams.add(item);
        // Stored as soon as it is built, so teams before a failing element stay in the store.
        store.addTeam(item);
    }
    BaseAdapter adapter = new TeamAdapter(getActivity(), teams);

    matchList.setAdapter(adapter);
    adapter.notifyDataSetChanged();

} catch (Exception e) {
    e.printStackTrace();
}

        return rootView;
    }

}
