/*
 * Handles the server's JSON reply to a permission check made from the settings fragment and
 * decides whether to open the screen named by action. Every branch dismisses the fragment's
 * progress dialog first, then either shows a toast or starts an activity. Navigation happens only
 * when state is "success", overTime is "1" and the reply has no ifCompany key. In that case
 * "addadmin" opens AddAdminActivity and "replace" opens ReplacePower.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.minebex.mpvideo.activity.AddAdminActivity;
import com.minebex.mpvideo.activity.ReplacePower;
import com.minebex.mpvideo.fragment.SettingFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class PermissionResponseListener implements Response.Listener {
    final SettingFragment fragment;
    /**
     * The feature the check was for; it is compared with "addadmin" and "replace" once the check
     * passes.
     */
    private final String action;

    public PermissionResponseListener(SettingFragment settingFragment, String action) {
        this.fragment = settingFragment;
        this.action = action;
    }

    @Override
    public final void onResponse(Object response) {
        // Volley delivers the body as an Object; this listener expects the raw JSON string.
        String str = (String) response;
        JSONObject jsonObject;
        String state;
        String overTime;
        try {
            Log.i("----", str);
            jsonObject = new JSONObject(str);
            state = jsonObject.getString("state");
            if ("success".equals(state)) {
                // A "success" reply without overTime throws JSONException here, so the outer
                // handler only closes the dialog.
                overTime = jsonObject.getString("overTime");
                if ("1".equals(overTime)) {
                    SettingFragment.getProgressDialog(fragment).dismiss();
                    try {
                        // getString throws when the key is absent, and that absence is what sends
                        // control into the catch that opens a screen. When the key is present, the
                        // same toast about having no company account is shown for any value.
                        String ifCompany = jsonObject.getString("ifCompany");
                        if ("1".equals(ifCompany)) {
                            Toast.makeText(this.fragment.getActivity(), "您未开通企业账户，无法进行此操作", 1000).show();
                        }
                        else{
                            Toast.makeText(this.fragment.getActivity(), "您未开通企业账户，无法进行此操作", 1000).show();
                        }
                    } catch(Exception ex) { //返回中没有ifCompany时执行对应操作
                        if ("addadmin".equals(this.action)) {
                            //添加管理员
                            Intent intent = new Intent(this.fragment.getActivity(), AddAdminActivity.class);
                            this.fragment.startActivity(intent);
                        } else if ("replace".equals(this.action)) {
                            //更换电源
                            Intent intent1 = new Intent(this.fragment.getActivity(), ReplacePower.class);
                            this.fragment.startActivity(intent1);
                        } else {
                            Toast.makeText(this.fragment.getActivity(), "位置错误，请重新尝试", 1000).show();
                        }
                    }
                } else if ("0".equals(overTime)) {
                    SettingFragment.getProgressDialog(fragment).dismiss();
                    Toast.makeText(this.fragment.getActivity(), "您的帐号已过期，请重新开通", 1000).show();
                } else {
                    SettingFragment.getProgressDialog(fragment).dismiss();
                    Toast.makeText(this.fragment.getActivity(), "未知错误，请稍候重试", 1000).show();
                }
            } else if ("fail".equals(state)) {
                SettingFragment.getProgressDialog(fragment).dismiss();
                Toast.makeText(this.fragment.getActivity(), "您没有此权限", 1000).show();
            } else {
                SettingFragment.getProgressDialog(fragment).dismiss();
                Toast.makeText(this.fragment.getActivity(), "未知错误，请稍候重试", 1000).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An unparsable body or a missing state key ends here, with the dialog closed and no
            // message shown.
            SettingFragment.getProgressDialog(fragment).dismiss();
        }
    }
}
