/*
 * Keeps four tables, matches, results, teams and standings, whose columns mirror the getters of
 * the matching item classes, and writes each item as one row through the shared insert helper.
 * Every column is text except the integer id. Ids, or team plus group for standings, are unique,
 * so newly downloaded data replaces older rows instead of duplicating them. Only results can be
 * cleared and read back, and only their result_data column is ever read.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.MatchResult;
import model.MatchItem;
import models.StandingsItem;
import models.TeamItem;

/**
 * The app's local SQLite store of what it downloaded: live matches, results, teams and
 * standings. show() opens the database and close() closes it; every other method opens it
 * first when it is not open, so it works whether or not show() was called. A row added again
 * with the same key replaces the earlier one.
 */
public class LoadingDialog extends SQLiteOpenHelper {

    /**
     * File name on the device; changing it starts a new, empty database rather than renaming the
     * old one.
     */
    private static final String DATABASE_NAME = "league.db";
    /**
     * Raising this makes the helper call onUpgrade on the next open, which discards all stored
     * rows.
     */
    private static final int DATABASE_VERSION = 1;

    public LoadingDialog(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file does not yet exist; later schema edits here reach
        // installed apps only through onUpgrade.
        db.execSQL("CREATE TABLE matches (id INTEGER UNIQUE, teams TEXT, date TEXT, time TEXT,"
                + " score_board TEXT, winner_name TEXT, results TEXT, image_name TEXT, team1 TEXT,"
                + " team2 TEXT, team1_image_url TEXT, team2_image_url TEXT, text1 TEXT,"
                + " live_score_text TEXT, result_data TEXT, match_status_text TEXT)");
        db.execSQL("CREATE TABLE results (id INTEGER UNIQUE, teams TEXT, date TEXT, time TEXT,"
                + " score_board TEXT, winner_name TEXT, results TEXT, image_name TEXT, team1 TEXT,"
                + " team2 TEXT, text1 TEXT, text2 TEXT, group_name TEXT, result_data TEXT,"
                + " team1_image_url TEXT, team2_image_url TEXT, show_participants_name TEXT,"
                + " result_weblink TEXT)");
        db.execSQL("CREATE TABLE teams (id INTEGER UNIQUE, team TEXT, handicap TEXT,"
                + " image_link TEXT, owners TEXT, total_played TEXT, status TEXT,"
                + " popup_image_link TEXT)");
        // Standings have no id: the pair of team and group is the key, so a team can appear once
        // in each group.
        db.execSQL("CREATE TABLE standings (team TEXT, group_name TEXT, points TEXT, played TEXT,"
                + " won TEXT, lost TEXT, no_result TEXT, net_difference TEXT, team_image TEXT,"
                + " UNIQUE (team, group_name))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates every table rather than migrating, so all stored rows are lost on an
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS matches");
        db.execSQL("DROP TABLE IF EXISTS results");
        db.execSQL("DROP TABLE IF EXISTS teams");
        db.execSQL("DROP TABLE IF EXISTS standings");
        onCreate(db);
    }

    /** Opens the database. */
    public void show() {
        // The helper keeps the opened database, so later calls to getWritableDatabase reuse it;
        // the handle returned here is not needed.
        getWritableDatabase();
    }

    public void addMatch(MatchItem item) {
        // The column list and the getter list must stay in the same order; a mismatch stores
        // values under the wrong columns without any error.
        insert("matches", new String[] {"id", "teams", "date", "time", "score_board",
                "winner_name", "results", "image_name", "team1", "team2", "team1_image_url",
                "team2_image_url", "text1", "live_score_text", "result_data", "match_status_text"},
                item.getId(), item.getTeams(), item.getDate(), item.getTime(), item.getScoreBoard(),
                item.getWinnerName(), item.getResults(), item.getImageName(), item.getTeam1(),
                item.getTeam2(), item.getTeam1ImageUrl(), item.getTeam2ImageUrl(), item.getText1(),
                item.getLiveScoreText(), item.getResultData(), item.getMatchStatusText());
    }

    public void addResult(MatchResult item) {
        insert("results", new String[] {"id", "teams", "date", "time", "score_board",
                "winner_name", "results", "image_name", "team1", "team2", "text1", "text2",
                "group_name", "result_data", "team1_image_url", "team2_image_url",
                "show_participants_name", "result_weblink"},
                item.getId(), item.getTeams(), item.getDate(), item.getTime(), item.getScoreBoard(),
                item.getWinnerName(), item.getResults(), item.getImageName(), item.getTeam1(),
                item.getTeam2(), item.getText1(), item.getText2(), item.getGroup(),
                item.getResultData(), item.getTeam1ImageUrl(), item.getTeam2ImageUrl(),
                item.getShowParticipantsName(), item.getResultWeblink());
    }

    public void addTeam(TeamItem item) {
        insert("teams", new String[] {"id", "team", "handicap", "image_link", "owners",
                "total_played", "status", "popup_image_link"},
                item.getId(), item.getTeamName(), item.getHandicap(), item.getImageLink(),
                item.getOwners(), item.getTotalPlayed(), item.getStatus(), item.getPopupImageLink());
    }

    public void addStanding(StandingsItem item) {
        insert("standings", new String[] {"team", "group_name", "points", "played", "won", "lost",
                "no_result", "net_difference", "team_image"},
                item.getTeam(), item.getGroup(), item.getPoints(), item.getPlayed(), item.getWon(),
                item.getLost(), item.getNoResult(), item.getNetDifference(), item.getTeamImageUrl());
    }

    /** Deletes every stored result. */
    public void clearResults() {
        // A null where clause deletes every row; the other tables have no clearing method.
        getWritableDatabase().delete("results", null, null);
    }

    /** Returns the stored result_data JSON text of the result, or "" when there is none. */
    public String getResult(int id) {
        // The id is bound as text; SQLite's integer affinity on the id column converts it for the
        // comparison, so "7" matches the stored 7.
        Cursor cursor = getWritableDatabase().rawQuery(
                "SELECT result_data FROM results WHERE id = ?", new String[] {String.valueOf(id)});
        try {
            // A missing row and a stored NULL both give "", so callers cannot tell them apart.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return "";
        } finally {
            // Closed on every path, including the early return.
            cursor.close();
        }
    }

    /** Challenge results are not stored apart: reads the one results table. */
    public String getChallengeResult(int id) {
        // Same lookup as getResult, so challenge ids and result ids share one key space.
        return getResult(id);
    }

    /** Final-round results are not stored apart: reads the one results table. */
    public String getFinalRoundResult(int id) {
        return getResult(id);
    }

    private void insert(String table, String[] columns, String... values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            // columns and values pair up by index: values needs at least as many entries as
            // columns or this throws, and any extra values are ignored.
            row.put(columns[i], values[i]);
        }
        // CONFLICT_REPLACE deletes the row holding the same unique key and inserts the new one, so
        // a column left out of row would become NULL rather than keep its old value; every add
        // method here passes every column.
        getWritableDatabase().insertWithOnConflict(table, null, row,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
