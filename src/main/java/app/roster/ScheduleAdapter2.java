package app.roster;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.model.ScheduleItem2;

/**
 * Rows of a team schedule, drawn like ScheduleAdapter's: both team logos, the teams, date and
 * time, and the match's result text.
 */
public class ScheduleAdapter2 extends RowAdapter<ScheduleItem2> {

    public ScheduleAdapter2(Context context, List items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleItem2 item = getItem(position);
        return ScheduleAdapter.bindMatchRow(context, convertView, parent, item.getTeams(), item.getDate(),
                item.getTime(), item.getResults(), item.getTeam1ImageUrl(), item.getTeam2ImageUrl());
    }
}
