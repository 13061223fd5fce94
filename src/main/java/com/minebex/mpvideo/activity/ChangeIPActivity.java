/*
 * Lets the user edit the server host and port and, on confirm, stores both the bare address and a
 * full base URL in the UrlFile preferences and points StoragePaths.emptyPath at that URL for the
 * running process.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cidtech.mpvideoenterprise.R;

import unnamed.PrefsUtil;
import unnamed.StoragePaths;

public class ChangeIPActivity extends Activity {
    EditText et_setip;
    private TextView tv_changeip_ok;
    private LinearLayout rl_back_friends;

    String userUrl="";
    String ipString="";
    private void initView() {
        et_setip = (EditText) findViewById(R.id.et_setip);
        tv_changeip_ok = (TextView) findViewById(R.id.tv_changeip_ok);
        rl_back_friends = (LinearLayout) findViewById(R.id.rl_back_friends);

        // While baseurl has never been saved, the defaultserver entry (with a fixed fallback) is
        // shown; after the first save the stored ipString is shown instead.
        if (PrefsUtil.getString(this, "UrlFile","baseurl") == null){
            ipString=PrefsUtil.getString(this, "UrlFile", "defaultserver", "203.0.113.35:9081");
        } else {
            ipString=PrefsUtil.getString(this,"UrlFile","ipString");
        }

       if (PrefsUtil.getString(this, "UrlFile","baseurl") == null) {
           et_setip.setText(PrefsUtil.getString(this, "UrlFile", "defaultserver", "203.0.113.35:9081"));
       } else {
           et_setip.setText(PrefsUtil.getString(this, "UrlFile", "ipString"));
       }
    }

    private void setListener() {
        et_setip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_setip.setFocusable(true);
                et_setip.setFocusableInTouchMode(true);
            }
        });

        tv_changeip_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ipString = et_setip.getText().toString().trim();
                // trim removes spaces at the ends and replaceAll removes the ones inside, so "host
                // : 80" becomes "host:80".
                ipString = ipString.replaceAll(" ", "");
                //判断是否为空
                if (!"".equals(ipString)){
                    userUrl = "http://"  + ipString + "/videomeeting/";
                    PrefsUtil.putString(ChangeIPActivity.this, "UrlFile", "baseurl", userUrl);
                    PrefsUtil.putString(ChangeIPActivity.this, "UrlFile", "ipString", ipString);
                    // Setting the static field switches the server at once, with no restart
                    // needed.
                    StoragePaths.emptyPath = userUrl;
                    Toast.makeText(ChangeIPActivity.this,"IP地址设置成功",Toast.LENGTH_SHORT).show();
                }

            }
        });

        rl_back_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeip);
        initView();
        setListener();
    }
}
