/*
 * Volley error callback for the settings fragment: any request error closes the progress dialog
 * and shows a short toast saying verification failed and to retry later.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import com.minebex.mpvideo.fragment.SettingFragment;

public final class ValidationErrorListener implements ErrorListener {
    final SettingFragment fragment;

    public ValidationErrorListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SettingFragment.getProgressDialog(this.fragment).dismiss();
        Toast.makeText(this.fragment.getActivity(), "校验失败，请稍候重试", Toast.LENGTH_SHORT).show();
    }
}
