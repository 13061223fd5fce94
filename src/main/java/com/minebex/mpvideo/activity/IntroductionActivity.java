/*
 * Edits a free-text introduction and returns it to the calling activity. The starting text arrives
 * in the "introduction" extra and fills the EditText. The hardware back key and the return bar
 * both put the current text in an "introduce" extra and finish with RESULT_OK. The two exits build
 * the same result.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cidtech.mpvideoenterprise.R;

public class IntroductionActivity extends Activity
{

    public void initView()
    {
        introduceEditText = (EditText)findViewById(R.id.et_introduce);
        ll_return_introduction = (LinearLayout)findViewById(R.id.ll_return_introduction);
        // When the extra is missing the field stays empty rather than showing "null".
        if(introString != null)
            introduceEditText.setText(introString);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_introduction);
        // The incoming key is "introduction" but the returned key is "introduce"; the caller must
        // read the latter.
        introString = getIntent().getStringExtra("introduction");
        initView();
        setListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The intent only carries result data back through setResult; it does not start
            // PersonalDataActivity.
            Intent intent = new Intent(this, PersonalDataActivity.class);
            Bundle bundle = new Bundle();
            if(introduceEditText.getText().toString() != null)
            {
                bundle.putString("introduce", introduceEditText.getText().toString());
                intent.putExtras(bundle);
            }
            setResult(RESULT_OK, intent);
            finish();
            // super is skipped for the back key, so the framework's own back handling does not run
            // on top of this finish.
            return false;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setListener()
    {
        ll_return_introduction.setOnClickListener(new ReturnClickListener(this));
    }

    private String introString;
    EditText introduceEditText;
    private LinearLayout ll_return_introduction;

    public IntroductionActivity()
    {
    }

    static class ReturnClickListener
        implements android.view.View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            Intent intent = new Intent(activity, PersonalDataActivity.class);
            Bundle bundle = new Bundle();
            if(activity.introduceEditText.getText().toString() != null)
            {
                bundle.putString("introduce", activity.introduceEditText.getText().toString());
                intent.putExtras(bundle);
            }
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }

        ReturnClickListener(IntroductionActivity activity)
        {
            this.activity = activity;
        }

        final IntroductionActivity activity;
    }
}
