package com.minebex.mpvideo.activity;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

class ChangePasswordActivity$4
    implements Response.Listener<String>
{

    @Override
    public void onResponse(String s)
    {
        org.json.JSONObject jsontextObject = null;
        try
        {
            jsontextObject = new JSONObject(s);
            String s1 = jsontextObject.getString("1");
            if("\u65E7\u5BC6\u7801\u8F93\u5165\u9519\u8BEF!".equals(s1))
            {
                activity.handler.sendEmptyMessage(125);
            } else
            {
                SharedPreferences.Editor editor = activity.getSharedPreferences("setting", 0).edit();
                editor.putString("password", activity.et_newpassword_changepassword.getText().toString());
                editor.commit();
                activity.handler.sendEmptyMessage(126);
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            activity.handler.sendEmptyMessage(127);
        }
    }

    ChangePasswordActivity$4(ChangePasswordActivity changepasswordactivity)
    {
        activity = changepasswordactivity;
    }

    final ChangePasswordActivity activity;
}
