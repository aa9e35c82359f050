/*
 * Adapts the score sheet's header list and key-to-rows map to the expandable-list shape that
 * TeamExpandableAdapter binds. A header's title and index are joined into the map key, and each
 * row's details string is handed back for binding.
 */
package roster;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import app.roster.TeamExpandableAdapter;
import score.ScoreData;

/**
 * Score sheet of a result: groups are String[]{title, index} headers, children are the ScoreData
 * rows stored under title + index. Rows are bound by TeamExpandableAdapter.
 */
public class ScoreExpandableAdapter extends TeamExpandableAdapter {

    ArrayList headers;
    HashMap rowsByKey;

    public ScoreExpandableAdapter(Context context, Activity activity,
                                  ArrayList headers, HashMap rowsByKey) {
        super(context, activity, headers, rowsByKey);
        this.headers = headers;
        this.rowsByKey = rowsByKey;
    }

    /**
     * For the header {"Game", "2"} the key is "Game2". Rows must be stored under exactly that
     * joined string, or the group shows none.
     */
    private String key(int groupPosition) {
        String[] header = (String[]) headers.get(groupPosition);
        return header[0] + header[1];
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group row shows the title only.
        return ((String[]) headers.get(groupPosition))[0];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList list = (ArrayList) rowsByKey.get(key(groupPosition));
        return list == null ? null : list.get(childPosition);
    }

    /**
     * A header with no stored list counts zero children, so getChild's null result is not reached
     * through normal expansion.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList list = (ArrayList) rowsByKey.get(key(groupPosition));
        return list == null ? 0 : list.size();
    }

    /**
     * Every child must be a ScoreData; any other object in the list fails the cast.
     */
    @Override
    protected String getDetails(int groupPosition, int childPosition) {
        return ((ScoreData) getChild(groupPosition, childPosition)).details;
    }
}
