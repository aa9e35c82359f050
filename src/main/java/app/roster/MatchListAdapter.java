/*
 * Binds the player's game list in a RecyclerView. Each holder looks up its five text views once,
 * and each bind fills them from a fixtures.MatchItem and attaches a click handler. The handler
 * carries the game and match ids to the score card screen and marks the launch with a "page" extra
 * of "Adapter".
 */
package app.roster;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenia.kgl_2020.R;
import com.prirenia.kgl_2020.activity.NewPlayersRoomActivity;

import java.util.List;

import fixtures.MatchItem;

/**
 * The player's games: teams, date, the pair played with and against, and the game's status. A
 * tap opens the game's score card (NewPlayersRoomActivity).
 */
public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.ViewHolder> {

    Activity activity;
    /**
     * Raw list of fixtures.MatchItem, held by reference, so the caller must notify the adapter
     * after changing it.
     */
    List items;

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder, so binding a recycled row does no view searches.
         */
        TextView teams, date, with, against, status;

        ViewHolder(View view) {
            super(view);
            teams = (TextView) view.findViewById(R.id.fixture_teams);
            date = (TextView) view.findViewById(R.id.fixture_date);
            with = (TextView) view.findViewById(R.id.fixture_with);
            against = (TextView) view.findViewById(R.id.fixture_against);
            status = (TextView) view.findViewById(R.id.fixture_status);
        }
    }

    /**
     * message and position are what MatchListFragment was created with; the rows do not use them.
     */
    public MatchListAdapter(Activity activity, List items, String message, int position) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_fixture, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click handler below captures the item of this bind; a recycled holder gets
        // a new handler with its new item.
        final MatchItem item = (MatchItem) items.get(position);
        holder.teams.setText(item.getTeams());
        holder.date.setText(item.getDate());
        // The prefixes are fixed text, e.g. a partner "X" shows as "With: X".
        holder.with.setText("With: " + item.getWith());
        holder.against.setText("Against: " + item.getAgainst());
        holder.status.setText(item.getGameStatus());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewPlayersRoomActivity.class);
                intent.putExtra("page", "Adapter");
                intent.putExtra("game_id", item.getGameId());
                intent.putExtra("match_id", item.getMatchId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read on each layout pass, so the count follows the list as it stands.
        return items.size();
    }
}
