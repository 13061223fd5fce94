package com.minebex.mpvideo.activity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response.ErrorListener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

class ChangePasswordActivity$6 extends StringRequest
{

    @Override
    protected Map<String, String> getParams()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", activity.mobile);
        map.put("oldPwd", activity.et_oldpassword_changepassword.getText().toString());
        map.put("newPwd", activity.et_newpassword_changepassword.getText().toString());
        return map;
    }

    ChangePasswordActivity$6(ChangePasswordActivity changepasswordactivity, int i, String s, Response.Listener responselistener, ErrorListener errorlistener)
    {
        super(i, s, responselistener, errorlistener);
        activity = changepasswordactivity;
    }

    final ChangePasswordActivity activity;
}
