package com.prirenia.kgl_2020.activity;

/**
 * The captain's way in: PlayerloginActivity's phone + OTP flow, ending in OwnersRoomActivity.
 */
public class CaptainLoginActivity extends PlayerloginActivity {

    @Override
    protected Class nextScreen() {
        return OwnersRoomActivity.class;
    }
}
