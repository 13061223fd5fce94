package com.minebex.mpvideo.activity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ErrorListener;
import unnamed.FormRequest;
import unnamed.ResponseListener;

class ChangePasswordActivity$6 extends FormRequest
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

    ChangePasswordActivity$6(ChangePasswordActivity changepasswordactivity, int i, String s, ResponseListener responselistener, ErrorListener errorlistener)
    {
        super(i, s, responselistener, errorlistener);
        activity = changepasswordactivity;
    }

    final ChangePasswordActivity activity;
}
