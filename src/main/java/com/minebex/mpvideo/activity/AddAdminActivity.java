package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cidtech.mpvideoenterprise.R;

public class AddAdminActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addadmin);
        findViewById(R.id.ll_back_addadmin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
