/*
 * Button handler that sets RESULT_OK and finishes; only a caller that started this activity with
 * startActivityForResult receives the result.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Ends the sample's result screen with RESULT_OK.
 */
public final class ConfirmListener implements View.OnClickListener {
    private final Activity activity;

    public ConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
