package com.prirenia.kgl_2020.activity;

import app.golf.SettingsStore;
import app.golf.StatusBarColorHelper;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
        new StatusBarColorHelper().setColor(this, "#135841");
        int screenWidth = new SettingsStore(getApplicationContext()).getDeviceWidth();
        Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Member Details");
        tv_title.setTypeface(regular);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setPadding(3 * screenWidth / 100, 0, 0, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView memberName = (TextView) findViewById(R.id.member_name);
        memberName.setText(getIntent().getStringExtra("member_name"));
        memberName.setTypeface(regular);
        TextView teamName = (TextView) findViewById(R.id.member_team_name);
        teamName.setText(getIntent().getStringExtra("team_name"));
        teamName.setTypeface(regular);
        TextView memberId = (TextView) findViewById(R.id.member_id);
        memberId.setText("Member ID: " + getIntent().getStringExtra("member_id"));
        memberId.setTypeface(regular);
    }
}
