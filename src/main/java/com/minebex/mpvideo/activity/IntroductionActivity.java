package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cidtech.mpvideoenterprise.R;

public class IntroductionActivity extends Activity
{

    public void initView()
    {
        introduceEditText = (EditText)findViewById(R.id.et_introduce);
        ll_return_introduction = (LinearLayout)findViewById(R.id.ll_return_introduction);
        if(introString != null)
            introduceEditText.setText(introString);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_introduction);
        introString = getIntent().getStringExtra("introduction");
        initView();
        setListener();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        if(i == 4)
        {
            Intent intent = new Intent(this, PersonalDataActivity.class);
            Bundle bundle = new Bundle();
            if(introduceEditText.getText().toString() != null)
            {
                bundle.putString("introduce", introduceEditText.getText().toString());
                intent.putExtras(bundle);
            }
            setResult(-1, intent);
            finish();
            return false;
        } else
        {
            return super.onKeyDown(i, keyevent);
        }
    }

    public void setListener()
    {
        ll_return_introduction.setOnClickListener(new IntroductionActivity$1(this));
    }

    private String introString;
    EditText introduceEditText;
    private LinearLayout ll_return_introduction;

    public IntroductionActivity()
    {
    }

}
