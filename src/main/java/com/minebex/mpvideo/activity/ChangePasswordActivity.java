/*
 * Lets the user change their password by sending the old and new values to the server, keyed by
 * the stored mobile number. The confirm bar checks that both fields are non-blank, then sendData
 * shows a progress dialog and queues a PasswordRequest. PasswordResponseListener parses the reply
 * and posts code 125, 126 or 127 to ResultHandler. The handler dismisses the dialog and shows a
 * toast, and on 126 it finishes; the new password is written to the "setting" preferences only on
 * that path. The back bar simply finishes.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.common.AppContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import unnamed.StoragePaths;

public class ChangePasswordActivity extends Activity
{

    public void getSharedPreference()
    {
        // Only mobile is read. It is null if the key is missing and is then sent that way as the
        // mobile parameter.
        mobile = getSharedPreferences("setting", MODE_PRIVATE).getString("mobile", null);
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
        // The dialog is kept in a field so ResultHandler can dismiss it whichever code arrives.
        progressDialog = ProgressDialog.show(this, "", "\u4FEE\u6539\u4E2D\uFF0C\u8BF7\u7A0D\u540E");
        // Touching outside hides the dialog but does not cancel the request, so a reply can still
        // arrive later and close the screen.
        progressDialog.setCanceledOnTouchOutside(true);
        String url = StoragePaths.emptyPath + "userRegistController/updateRegistedUserPwd";
        RequestQueue requestQueue = AppContext.getInstance().getImageLoader();
        StringRequest request = new PasswordRequest(this, Request.Method.POST, url, new PasswordResponseListener(this), new PasswordErrorListener(this));
        requestQueue.add(request);
        // Sets a 100000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also
        // waits 100000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0F));
    }

    public void setListener()
    {
        rl_binding_newpassword.setOnClickListener(new ConfirmClickListener(this));
        rl_back_newpassword.setOnClickListener(new BackClickListener(this));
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
        // The handler is built in the constructor so it exists before any listener can post to it.
        // It is bound to the looper of the thread that constructs the activity.
        handler = new ResultHandler(this);
    }

    static class ResultHandler extends Handler
    {

        @Override
        public void handleMessage(Message message)
        {
            switch(message.what)
            {
            case 126:
                Toast.makeText(activity.getApplicationContext(), "\u4FEE\u6539\u6210\u529F", Toast.LENGTH_SHORT).show();
                // Each case dismisses the dialog only if it is still showing, since the user may
                // already have hidden it by touching outside.
                if(activity.progressDialog != null && activity.progressDialog.isShowing())
                    activity.progressDialog.dismiss();
                // Only success closes the screen; codes 125 and 127 leave both fields as typed for
                // another try.
                activity.finish();
                break;

            case 127:
                Toast.makeText(activity.getApplicationContext(), "\u4FEE\u6539\u5931\u8D25", Toast.LENGTH_SHORT).show();
                if(activity.progressDialog != null && activity.progressDialog.isShowing())
                    activity.progressDialog.dismiss();
                break;

            case 125:
                Toast.makeText(activity.getApplicationContext(), "\u65E7\u5BC6\u7801\u8F93\u5165\u9519\u8BEF", Toast.LENGTH_SHORT).show();
                if(activity.progressDialog != null && activity.progressDialog.isShowing())
                    activity.progressDialog.dismiss();
                break;
            }
        }

        ResultHandler(ChangePasswordActivity activity)
        {
            this.activity = activity;
        }

        final ChangePasswordActivity activity;
    }

    static class ConfirmClickListener
        implements android.view.View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            // Checks run in order: a blank old password is reported first, and the new one is
            // checked only after that. "   " counts as blank because of trim, but getParams sends
            // the untrimmed text.
            if(activity.et_oldpassword_changepassword.getText().toString().trim().equals(""))
                Toast.makeText(activity.mContext, "\u65E7\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A\uFF01", Toast.LENGTH_SHORT).show();
            else
            if(activity.et_newpassword_changepassword.getText().toString().trim().equals(""))
                Toast.makeText(activity.mContext, "\u65B0\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A\uFF01", Toast.LENGTH_SHORT).show();
            else
                activity.sendData();
        }

        ConfirmClickListener(ChangePasswordActivity activity)
        {
            this.activity = activity;
        }

        final ChangePasswordActivity activity;
    }

    static class BackClickListener
        implements android.view.View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            activity.finish();
        }

        BackClickListener(ChangePasswordActivity activity)
        {
            this.activity = activity;
        }

        final ChangePasswordActivity activity;
    }

    static class PasswordResponseListener
        implements Response.Listener<String>
    {

        @Override
        public void onResponse(String response)
        {
            JSONObject json = null;
            try
            {
                json = new JSONObject(response);
                // getString throws JSONException when key "1" is missing, which leads to code 127;
                // a body that is not JSON does the same.
                String result = json.getString("1");
                // Only this one fixed value means a wrong old password; any other value under key
                // "1" is treated as success.
                if("\u65E7\u5BC6\u7801\u8F93\u5165\u9519\u8BEF!".equals(result))
                {
                    activity.handler.sendEmptyMessage(125);
                } else
                {
                    SharedPreferences.Editor editor = activity.getSharedPreferences("setting", MODE_PRIVATE).edit();
                    // The new password is read from the field when the reply arrives and saved
                    // before message 126 closes the screen.
                    editor.putString("password", activity.et_newpassword_changepassword.getText().toString());
                    editor.commit();
                    activity.handler.sendEmptyMessage(126);
                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                activity.handler.sendEmptyMessage(127);
            }
        }

        PasswordResponseListener(ChangePasswordActivity activity)
        {
            this.activity = activity;
        }

        final ChangePasswordActivity activity;
    }

    static class PasswordErrorListener
        implements ErrorListener
    {

        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Timeouts and HTTP errors show the same toast as an unparseable reply.
            activity.handler.sendEmptyMessage(127);
        }

        PasswordErrorListener(ChangePasswordActivity activity)
        {
            this.activity = activity;
        }

        final ChangePasswordActivity activity;
    }

    static class PasswordRequest extends StringRequest
    {

        @Override
        protected Map<String, String> getParams()
        {
            Map<String, String> map = new HashMap<String, String>();
            // The old and new passwords are sent exactly as typed, without trimming.
            map.put("mobile", activity.mobile);
            map.put("oldPwd", activity.et_oldpassword_changepassword.getText().toString());
            map.put("newPwd", activity.et_newpassword_changepassword.getText().toString());
            return map;
        }

        PasswordRequest(ChangePasswordActivity activity, int method, String url, Response.Listener<String> listener, ErrorListener errorListener)
        {
            super(method, url, listener, errorListener);
            this.activity = activity;
        }

        final ChangePasswordActivity activity;
    }
}
