package com.minebex.mpvideo.activity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response.ErrorListener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

class ChangeNameActivity$5 extends StringRequest
{

    /**
     * 提交的参数包括：手机号、昵称、密码、登录凭证
     */
    @Override
    protected Map<String, String> getParams()
    {
        Map<String, String> map = new HashMap<String, String>();
        if(activity.et_name_changename.getText().toString() != null && !ChangeNameActivity.StringFilter(activity.et_name_changename.getText().toString()).equals(""))
            map.put("nickname", activity.et_name_changename.getText().toString());
        else
            map.put("nickname", activity.nickname);
        map.put("mobile", activity.mobile);
        map.put("password", activity.password);
        map.put("token", activity.token);
        return map;
    }

    ChangeNameActivity$5(ChangeNameActivity changenameactivity, int i, String s, Response.Listener responselistener, ErrorListener errorlistener)
    {
        super(i, s, responselistener, errorlistener);
        activity = changenameactivity;
    }

    final ChangeNameActivity activity;
}
