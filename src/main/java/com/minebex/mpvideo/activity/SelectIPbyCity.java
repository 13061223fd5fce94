/*
 * Lists server entries that Gson parses from the raw serverip JSON resource, and switches the app
 * to the entry that is tapped. The choice is written to the "UrlFile" preferences and to the
 * static StoragePaths.emptyPath, which request URLs such as SettingActivity's checkManager call
 * start from.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cidtech.mpvideoenterprise.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minebex.mpvideo.bean.ServerIP;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import unnamed.PrefsUtil;
import unnamed.ServerIpAdapter;
import unnamed.StoragePaths;

/**
 * The server list by city, from res/raw/serverip; a city without an IP uses the default server.
 * A choice is stored as ChangeIPActivity stores a typed address, which the "other" row opens.
 */
public class SelectIPbyCity extends Activity {
    private ArrayList<ServerIP> ips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectip);
        // Gson fills each ServerIP by field name, so the JSON keys must be IPName and IP; an entry
        // without an IP key keeps IP null.
        ips = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.serverip),
                Charset.forName("UTF-8")), new TypeToken<ArrayList<ServerIP>>() {}.getType());
        ListView listView = (ListView) findViewById(R.id.lv_selectip);
        listView.setAdapter(new ServerIpAdapter(this, ips));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ip = ips.get(position).IP;
                if (ip == null)
                    ip = PrefsUtil.getString(SelectIPbyCity.this, "UrlFile", "defaultserver", "203.0.113.35:9081");
                String url = "http://" + ip + "/videomeeting/";
                PrefsUtil.putString(SelectIPbyCity.this, "UrlFile", "baseurl", url);
                PrefsUtil.putString(SelectIPbyCity.this, "UrlFile", "ipString", ip);
                StoragePaths.emptyPath = url;
                // No result is set before finishing, so a caller waiting in onActivityResult
                // receives RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.tv_otherip_selectip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectIPbyCity.this, ChangeIPActivity.class));
            }
        });
        findViewById(R.id.ll_back_selectip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
