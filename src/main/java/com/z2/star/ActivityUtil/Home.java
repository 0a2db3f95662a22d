/*
 * Shows activity_home as the whole screen and keeps no state of its own; everything on screen
 * comes from that layout.
 */
package com.z2.star.ActivityUtil;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.z2.star.R;

/**
 * Launcher: trending photos above trending videos.
 */
public class Home extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
