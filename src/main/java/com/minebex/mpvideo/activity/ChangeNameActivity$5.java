package com.minebex.mpvideo.activity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ErrorListener;
import unnamed.FormRequest;
import unnamed.ResponseListener;

class ChangeNameActivity$5 extends FormRequest
{

    /**
     * 提交的参数包括：手机号、昵称、密码、登录凭证
     */
    @Override
    protected Map<String, String> getParams()
    {
        Map<String, String> map = new HashMap<String, String>();
        if(activity.et_name_changename.getText().toString() != null || ChangeNameActivity.StringFilter(activity.et_name_changename.getText().toString()) != "")
            map.put("nickname", activity.et_name_changename.getText().toString());
        else
            map.put("nickname", activity.nickname);
        map.put("mobile", activity.mobile);
        map.put("password", activity.password);
        map.put("token", activity.token);
        return map;
    }

    ChangeNameActivity$5(ChangeNameActivity changenameactivity, int i, String s, ResponseListener responselistener, ErrorListener errorlistener)
    {
        super(i, s, responselistener, errorlistener);
        activity = changenameactivity;
    }

    final ChangeNameActivity activity;
}
