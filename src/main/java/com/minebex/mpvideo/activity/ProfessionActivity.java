/*
 * Edits a profession string. The field starts with the "profession" extra this screen was started
 * with. Leaving by the back row or the system back key hands the current text to the caller.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cidtech.mpvideoenterprise.R;

/** Edits the profession; always returns it as the "profession" extra, as IntroductionActivity does. */
public class ProfessionActivity extends Activity {
    private EditText et_profession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profession);
        et_profession = (EditText) findViewById(R.id.et_profession);
        et_profession.setText(getIntent().getStringExtra("profession"));
        findViewById(R.id.ll_return_profession).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The class only names a component. setResult delivers the intent as result data to
        // whichever activity started this one, so the caller gets the text even when it is
        // unchanged.
        Intent intent = new Intent(this, PersonalDataActivity.class);
        intent.putExtra("profession", et_profession.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
