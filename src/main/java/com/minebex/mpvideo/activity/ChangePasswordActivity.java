package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.common.AppContext;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import unnamed.StoragePaths;

public class ChangePasswordActivity extends Activity
{

    public void getSharedPreference()
    {
        mobile = getSharedPreferences("setting", 0).getString("mobile", null);
    }

    public void initView()
    {
        et_oldpassword_changepassword = (EditText)findViewById(R.id.et_oldpassword_changepassword);
        et_newpassword_changepassword = (EditText)findViewById(R.id.et_newpassword_changepassword);
        rl_binding_newpassword = (RelativeLayout)findViewById(R.id.rl_binding_newpassword);
        rl_back_newpassword = (RelativeLayout)findViewById(R.id.rl_back_newpassword);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.newpassword);
        mContext = this;
        getSharedPreference();
        initView();
        setListener();
    }

    public void sendData()
    {
        progressDialog = ProgressDialog.show(this, "", "\u4FEE\u6539\u4E2D\uFF0C\u8BF7\u7A0D\u540E");
        progressDialog.setCanceledOnTouchOutside(true);
        String s = (new StringBuilder(String.valueOf(StoragePaths.emptyPath))).append("userRegistController/updateRegistedUserPwd").toString();
        RequestQueue requestqueue = AppContext.getInstance().getImageLoader();
        StringRequest formrequest = new ChangePasswordActivity$6(this, 1, s, new ChangePasswordActivity$4(this), new ChangePasswordActivity$5(this));
        requestqueue.add(formrequest);
        formrequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0F));
    }

    public void setListener()
    {
        rl_binding_newpassword.setOnClickListener(new ChangePasswordActivity$2(this));
        rl_back_newpassword.setOnClickListener(new ChangePasswordActivity$3(this));
    }

    EditText et_newpassword_changepassword;
    EditText et_oldpassword_changepassword;
    Handler handler;
    String mobile;
    Context mContext;
    ProgressDialog progressDialog;
    private RelativeLayout rl_back_newpassword;
    private RelativeLayout rl_binding_newpassword;

    public ChangePasswordActivity()
    {
        handler = new ChangePasswordActivity$1(this);
    }
}
