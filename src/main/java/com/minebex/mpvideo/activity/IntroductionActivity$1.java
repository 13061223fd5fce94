package com.minebex.mpvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class IntroductionActivity$1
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
        activity.setResult(-1, intent);
        activity.finish();
    }

    IntroductionActivity$1(IntroductionActivity introductionactivity)
    {
        activity = introductionactivity;
    }

    final IntroductionActivity activity;
}
