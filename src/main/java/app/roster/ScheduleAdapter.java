/*
 * Turns schedule items into match rows, with the actual binding in a static helper that
 * ResultsAdapter also calls. The helper reuses a recycled row when it is given one, sets every
 * text and starts both logo loads, so a row never keeps values from a match it showed before. Both
 * lists share the row_match layout, so a change to that layout or to the helper affects the
 * schedule and the results at once.
 */
package app.roster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirenia.kgl_2020.R;

import java.util.List;

import models.ScheduleItem;

/**
 * Schedule rows: both team logos, the teams, date and time, and the match's result text.
 */
public class ScheduleAdapter extends RowAdapter<ScheduleItem> {

    public ScheduleAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleItem item = getItem(position);
        // Returns the helper's view, which is either convertView or a newly inflated row.
        return bindMatchRow(context, convertView, parent, item.getTeams(), item.getDate(), item.getTime(),
                item.getResults(), item.getTeam1ImageUrl(), item.getTeam2ImageUrl());
    }

    /**
     * Binds the match row shared by the schedule and result lists, inflating it when needed.
     */
    static View bindMatchRow(Context context, View convertView, ViewGroup parent, String teams,
                             String date, String time, String result, String team1Image, String team2Image) {
        // Inflating against parent with attachToRoot false keeps the layout's own size rules while
        // leaving the list to attach the row.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.row_match, parent, false);

        ((TextView) convertView.findViewById(R.id.match_teams)).setText(teams);
        ((TextView) convertView.findViewById(R.id.match_date)).setText(date + "  " + time);
        ((TextView) convertView.findViewById(R.id.match_result)).setText(result);
        // Glide cancels any load still pending for the same image view, so a recycled row does not
        // end up with the old match's logo.
        Glide.with(context).load(team1Image).placeholder(R.drawable.ic_logo)
                .into((ImageView) convertView.findViewById(R.id.match_team1_image));
        Glide.with(context).load(team2Image).placeholder(R.drawable.ic_logo)
                .into((ImageView) convertView.findViewById(R.id.match_team2_image));
        return convertView;
    }
}
