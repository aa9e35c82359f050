/*
 * Shows finished matches with the schedule's row layout, through ScheduleAdapter.bindMatchRow, and
 * turns a tap into an intent for the result details screen. Each call to getView attaches a fresh
 * click handler that captures the row's own MatchResult, so a recycled row opens the match it
 * currently shows.
 */
package app.roster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.prirenia.kgl_2020.activity.ResultDetails;

import java.util.List;

import app.model.MatchResult;

/**
 * Result rows: both team logos, the teams, date and time, and the result text. A tap opens
 * ResultDetails with every extra it reads.
 */
public class ResultsAdapter extends RowAdapter<MatchResult> {

    public ResultsAdapter(Activity activity, List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MatchResult item = getItem(position);
        // bindMatchRow inflates only when convertView is null and returns the view to use, so the
        // result must be assigned back before the listener is set on it.
        convertView = ScheduleAdapter.bindMatchRow(context, convertView, parent, item.getTeams(), item.getDate(),
                item.getTime(), item.getResults(), item.getTeam1ImageUrl(), item.getTeam2ImageUrl());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ResultDetails.class);
                // The id goes out under the key "ID" in capitals while the other keys are lower
                // case; each key must match the reader's name exactly.
                intent.putExtra("ID", item.getId());
                intent.putExtra("image", item.getImageName());
                intent.putExtra("date", item.getDate());
                intent.putExtra("time", item.getTime());
                intent.putExtra("result", item.getResults());
                intent.putExtra("team1", item.getTeam1());
                intent.putExtra("team2", item.getTeam2());
                intent.putExtra("text1", item.getText1());
                intent.putExtra("text2", item.getText2());
                intent.putExtra("winner_name", item.getWinnerName());
                intent.putExtra("group", item.getGroup());
                intent.putExtra("team1_image", item.getTeam1ImageUrl());
                intent.putExtra("team2_image", item.getTeam2ImageUrl());
                intent.putExtra("show_participants_name", item.getShowParticipantsName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
