/*
 * Reuses the player phone and OTP login and changes only who may enter and where they go next:
 * owners, and members who are admins, are let in and sent to OwnersRoomActivity.
 */
package com.prirenia.kgl_2020.activity;

import android.widget.Toast;

/**
 * The captain's way in: PlayerloginActivity's phone + OTP flow, ending in OwnersRoomActivity for
 * owners and admins, as MainActivity.login lets them in; anyone else sees the server's message.
 */
public class CaptainLoginActivity extends PlayerloginActivity {

    @Override
    protected boolean mayEnter() {
        // && binds tighter than ||, so flag "O" enters on its own, while flag "M" also needs
        // isAdmin "Y"; for example "M" with "N" falls through to the toast.
        if (prefs.getFlag().equalsIgnoreCase("O") || prefs.getFlag().equalsIgnoreCase("M") && prefs.getIsAdmin().equalsIgnoreCase("Y")) {
            // The login flag is stored only on the path that returns true.
            prefs.setLoginFlag("true");
            return true;
        }
        Toast.makeText(this, prefs.getAccessableMsg(), Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    protected Class nextScreen() {
        return OwnersRoomActivity.class;
    }
}
