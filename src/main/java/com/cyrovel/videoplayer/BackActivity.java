package com.cyrovel.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrovel.videoplayer.activities.StartActivity;

/**
 * Exit screen that back on StartActivity opens: leave the app, or go back to the start screen.
 */
public class BackActivity extends Activity {

    /**
     * Both buttons only close or replace this screen. The previous screen is not resumed, because
     * StartActivity finished itself on the way here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and every activity below it in the task with
                // the same affinity, so the app leaves instead of showing an earlier screen.
                finishAffinity();
            }
        });
        findViewById(R.id.back_to_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StartActivity finished itself when it opened this screen, so it is started again.
                startActivity(new Intent(BackActivity.this, StartActivity.class));
                finish();
            }
        });
    }
}
