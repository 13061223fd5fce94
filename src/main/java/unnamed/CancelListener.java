/*
 * Button handler that reports a cancelled result to the activity's caller and closes the activity;
 * setResult must come before finish to be delivered.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Ends the sample's result screen with RESULT_CANCELED.
 */
public final class CancelListener implements View.OnClickListener {
    private final Activity activity;

    public CancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
