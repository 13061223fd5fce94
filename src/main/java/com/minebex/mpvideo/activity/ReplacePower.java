package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cidtech.mpvideoenterprise.R;

public class ReplacePower extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacepower);
        findViewById(R.id.ll_back_replacepower).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
