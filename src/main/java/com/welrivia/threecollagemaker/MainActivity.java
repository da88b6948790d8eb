/*
 * The home screen's three buttons all share one listener, the activity itself, and onClick picks
 * the screen to start from the tapped view's id. setContentView has to run before the findViewById
 * calls, because the buttons are looked up in that layout.
 */
package com.welrivia.threecollagemaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The home screen: worded buttons into the layout grid, the saved collages and the other apps.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnMakeCollage).setOnClickListener(this);
        findViewById(R.id.btnMyCollages).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id that matches none of the three cases falls out of the switch and starts nothing.
        switch (v.getId()) {
            case R.id.btnMakeCollage:
                startActivity(new Intent(this, FrameActivity.class));
                break;
            case R.id.btnMyCollages:
                startActivity(new Intent(this, AlbumActivity.class));
                break;
            case R.id.btnMoreApps:
                startActivity(new Intent(this, MoreAppActivity.class));
                break;
        }
    }
}
