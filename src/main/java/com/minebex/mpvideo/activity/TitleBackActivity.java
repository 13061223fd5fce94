/*
 * Base for ReplacePower, ReturnPasswordActivity and SendFeedbackActivity, which add nothing of
 * their own. Each shows the same layout and differs only in the label that getTitle returns for
 * it.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;

/** The plainest screen: its manifest label as the title, and the back row. */
public class TitleBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_back);
        ((TextView) findViewById(R.id.tv_title_back)).setText(getTitle());
        findViewById(R.id.ll_back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
