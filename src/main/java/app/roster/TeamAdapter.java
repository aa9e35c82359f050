/*
 * Turns team entries into tappable rows. Binding fills the text and starts the logo load. A tap
 * writes the team's matches played to SettingsStore, then starts TeamDetails with the team's id,
 * name and popup image link as extras. The store call comes before startActivity, so the count
 * travels through the store rather than as an extra.
 */
package app.roster;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.TeamDetails;

import java.util.List;

import app.golf.SettingsStore;
import models.TeamItem;

/**
 * Team rows: logo, name, owners, handicap and matches played. A tap stores the team's matches
 * played and opens TeamDetails for the team.
 */
public class TeamAdapter extends RowAdapter<TeamItem> {

    public TeamAdapter(Activity activity, List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.row_team, parent, false);

        // Final so the click handler captures it; the labels below come out as, e.g., "H 12" for
        // handicap "12" and "M(5)" for matches played "5".
        final TeamItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.team_name)).setText(item.getTeamName());
        ((TextView) convertView.findViewById(R.id.team_owners)).setText(item.getOwners());
        ((TextView) convertView.findViewById(R.id.team_handicap)).setText("H " + item.getHandicap());
        ((TextView) convertView.findViewById(R.id.team_played)).setText("M(" + item.getTotalPlayed() + ")");
        Glide.with(context).load(item.getImageLink()).placeholder(R.drawable.ic_logo)
                .into((ImageView) convertView.findViewById(R.id.team_image));

        // A new listener per bind captures this row's item, so a recycled row opens the team it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SettingsStore(context).setTotalPlayedByTheTeam(item.getTotalPlayed());
                Intent intent = new Intent(context, TeamDetails.class);
                intent.putExtra("team_id", item.getId());
                intent.putExtra("team_name", item.getTeamName());
                intent.putExtra("team_popup_image_link", item.getPopupImageLink());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
