/*
 * Shows the relogin dialog layout as an activity and attaches confirm and cancel click listeners,
 * each built with this activity, to two of its views.
 */
package com.actionbarsherlock.sample.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockActivity;
import com.cidtech.mpvideoenterprise.R;

import unnamed.CancelListener;
import unnamed.ConfirmListener;

public class SendResult extends SherlockActivity {

    private View.OnClickListener confirmListener = new ConfirmListener(this);
    private View.OnClickListener cancelListener = new CancelListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so that the theme picked in SampleList's menu styles this
        // window.
        setTheme(SampleList.themeResId);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_relogin);
     
        Button confirmResult = (Button)findViewById(R.id.pb_other_changename);
        confirmResult.setOnClickListener(confirmListener);
        
        Button cancelResult = (Button)findViewById(R.id.et_content_changename);
        cancelResult.setOnClickListener(cancelListener);
    }
}
