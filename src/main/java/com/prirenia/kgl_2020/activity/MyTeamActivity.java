/*
 * Shows the captain's own team through TeamDetails by writing the stored captain team id and name,
 * and an empty popup image link, into its own intent before the parent's onCreate runs.
 */
package com.prirenia.kgl_2020.activity;

import app.golf.SettingsStore;

import android.os.Bundle;

/**
 * The captain's own team, shown as TeamDetails shows any team: it hands TeamDetails the stored
 * captain team id and name as the extras TeamDetails reads (no popup image).
 */
public class MyTeamActivity extends TeamDetails {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are put before super.onCreate so they are already in the intent when
        // TeamDetails' code in onCreate runs.
        SettingsStore store = new SettingsStore(getApplicationContext());
        getIntent().putExtra("team_id", store.getCaptainTeamId());
        getIntent().putExtra("team_name", store.getCaptainTeamName());
        getIntent().putExtra("team_popup_image_link", "");
        super.onCreate(savedInstanceState);
    }
}
