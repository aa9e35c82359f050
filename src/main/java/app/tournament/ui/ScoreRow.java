/*
 * Shows one hole of the score card as a page: populate packs the hole number, team names and
 * statuses, par, stroke index, pace text and four players into the fragment's arguments, and
 * onCreateView reads them back into the page layout. Each player travels as a four-string array,
 * which bindPlayer unpacks by position into one player row. populate must be called before the
 * fragment is shown, because onCreateView reads only the arguments.
 */
package app.tournament.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirenia.kgl_2020.R;

/**
 * One page of the score card: for one hole, both teams' players with their points, net score and
 * stroke mark, each team's winning status and the hole's par, stroke index and pace of play.
 */
public class ScoreRow extends Fragment {

    /**
     * Stores what the page shows in its arguments and returns this fragment. "my" is the first and
     * "my2" the second player of the player's team, "op"/"op2" those of the opponent team.
     */
    public ScoreRow populate(String myTeamName, String opponentTeamName,
                             String myId, String myName, String myPoints,
                             String my2Id, String my2Name, String my2Points,
                             String opId, String opName, String opPoints,
                             String op2Id, String op2Name, String op2Points,
                             int holeNo, String myTeamWinningStatus, String opponentTeamWinningStatus,
                             String opponentTeamId, String myTeamId, String gameId, String matchId,
                             String finalResultText, String paceOfPlayText, String par, String stroke,
                             String myNet, String my2Net, String opNet, String op2Net,
                             String myStroke, String my2Stroke, String opStroke, String op2Stroke) {
        // Arguments are kept by the fragment manager and handed back when the fragment is
        // recreated, so the page can be rebuilt without calling populate again.
        Bundle b = new Bundle();
        b.putInt("hole", holeNo);
        b.putString("my_team_name", myTeamName);
        b.putString("opponent_team_name", opponentTeamName);
        b.putString("my_team_status", myTeamWinningStatus);
        b.putString("opponent_team_status", opponentTeamWinningStatus);
        b.putString("pace_text", paceOfPlayText);
        b.putString("par", par);
        b.putString("stroke", stroke);
        // The order name, points, net, stroke is the contract with bindPlayer, which reads index 0
        // to 3; reordering here without changing bindPlayer puts values in the wrong fields.
        b.putStringArray("my_player_1", new String[]{myName, myPoints, myNet, myStroke});
        b.putStringArray("my_player_2", new String[]{my2Name, my2Points, my2Net, my2Stroke});
        b.putStringArray("opponent_player_1", new String[]{opName, opPoints, opNet, opStroke});
        b.putStringArray("opponent_player_2", new String[]{op2Name, op2Points, op2Net, op2Stroke});
        // setArguments must happen before the fragment is attached, so populate belongs right
        // after construction.
        setArguments(b);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View page = inflater.inflate(R.layout.page_score_row, container, false);
        // Null when populate was never called, and the first getInt below would then throw.
        Bundle b = getArguments();

        ((TextView) page.findViewById(R.id.hole_title)).setText("Hole " + b.getInt("hole"));
        ((TextView) page.findViewById(R.id.hole_par)).setText("Par " + b.getString("par"));
        ((TextView) page.findViewById(R.id.hole_stroke)).setText("Stroke " + b.getString("stroke"));
        ((TextView) page.findViewById(R.id.pace_text)).setText(b.getString("pace_text"));
        ((TextView) page.findViewById(R.id.my_team_name)).setText(b.getString("my_team_name"));
        ((TextView) page.findViewById(R.id.my_team_status)).setText(b.getString("my_team_status"));
        ((TextView) page.findViewById(R.id.opponent_team_name)).setText(b.getString("opponent_team_name"));
        ((TextView) page.findViewById(R.id.opponent_team_status)).setText(b.getString("opponent_team_status"));

        // Each call is given the included row view, whose player_name, player_points, player_net
        // and player_stroke children bindPlayer fills.
        bindPlayer(page.findViewById(R.id.my_player_1), b.getStringArray("my_player_1"));
        bindPlayer(page.findViewById(R.id.my_player_2), b.getStringArray("my_player_2"));
        bindPlayer(page.findViewById(R.id.opponent_player_1), b.getStringArray("opponent_player_1"));
        bindPlayer(page.findViewById(R.id.opponent_player_2), b.getStringArray("opponent_player_2"));
        return page;
    }

    /**
     * player holds name, points, net score and stroke_hole. A stroke hole ("", "0" or "no" means
     * none) is marked with a dot after the name.
     */
    private void bindPlayer(View row, String[] player) {
        // The stroke value must not be null, or trim throws; it is trimmed so that padded values
        // such as " 0 " still count as no stroke.
        String stroke = player[3].trim();
        // For example "1" or "yes" gives true and shows the dot, while "", "0", "NO" and " no "
        // give false and leave the stroke field empty.
        boolean strokeHole = !stroke.isEmpty() && !stroke.equals("0") && !stroke.equalsIgnoreCase("no");

        ((TextView) row.findViewById(R.id.player_name)).setText(player[0]);
        ((TextView) row.findViewById(R.id.player_points)).setText(player[1]);
        ((TextView) row.findViewById(R.id.player_net)).setText("Net " + player[2]);
        ((TextView) row.findViewById(R.id.player_stroke)).setText(strokeHole ? "\u25CF" : "");
    }
}
