/*
 * Volley ImageListener for a NetworkImageView: an error shows the view's error resource, and a
 * response shows the bitmap or falls back to the default resource. A cached answer that arrives
 * during a layout pass is reposted.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * Shows a NetworkImageView's loaded bitmap, its default image while none has come, or its error image.
 */
public final class NetworkImageListener implements ImageLoader.ImageListener {
    private final NetworkImageView view;
    private final boolean isInLayoutPass;

    public NetworkImageListener(NetworkImageView view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A resource id of 0 means none is set, so the view keeps whatever image it has.
        if (NetworkImageView.getErrorImageResId(view) != 0) {
            view.setImageResource(NetworkImageView.getErrorImageResId(view));
        }
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
        // A cached answer arrives inside onLayout: it is shown after the layout pass.
        if (isImmediate && isInLayoutPass) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The repost passes false, so the second call skips this branch and sets the
                    // image instead of posting again.
                    onResponse(response, false);
                }
            });
            return;
        }
        if (response.getBitmap() != null) {
            view.setImageBitmap(response.getBitmap());
        } else if (NetworkImageView.getDefaultImageResId(view) != 0) {
            view.setImageResource(NetworkImageView.getDefaultImageResId(view));
        }
    }
}
