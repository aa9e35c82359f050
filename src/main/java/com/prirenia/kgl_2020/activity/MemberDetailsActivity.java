/*
 * Shows one member's name, team name and member id, read from the starting intent's extras, in the
 * regular asset font.
 */
package com.prirenia.kgl_2020.activity;

import app.golf.AppUtils;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.kgl_2020.R;

/**
 * Shows the member of the extras member_name, team_name and member_id (a MemberListAdapter row).
 */
public class MemberDetailsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);
        AppUtils.showHeader(this, "Member Details");
        // Loaded from the app assets on every onCreate and applied to all three fields.
        Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        TextView memberName = (TextView) findViewById(R.id.member_name);
        memberName.setText(getIntent().getStringExtra("member_name"));
        memberName.setTypeface(regular);
        TextView teamName = (TextView) findViewById(R.id.member_team_name);
        teamName.setText(getIntent().getStringExtra("team_name"));
        teamName.setTypeface(regular);
        TextView memberId = (TextView) findViewById(R.id.member_id);
        // String concatenation turns a missing member_id extra into the text "null".
        memberId.setText("Member ID: " + getIntent().getStringExtra("member_id"));
        memberId.setTypeface(regular);
    }
}
