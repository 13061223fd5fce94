package unnamed;

import android.widget.AbsListView;

import com.minebex.mpvideo.fragment.ContactInviteFragment;

/**
 * Pauses avatar loading while the list moves and resumes it once scrolling stops.
 */
public final class ContactScrollListener implements AbsListView.OnScrollListener {

	final ContactInviteFragment owner;

	public ContactScrollListener(ContactInviteFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 0 is SCROLL_STATE_IDLE, 1 is TOUCH_SCROLL and 2 is FLING. The adapter must be non-null
		// whenever the list scrolls.
		case 0:
			ContactInviteFragment.getAdapter(owner).imageLoader.resume();
			break;
		case 1:
			ContactInviteFragment.getAdapter(owner).imageLoader.pause();
			break;
		case 2:
			ContactInviteFragment.getAdapter(owner).imageLoader.pause();
			break;
		default:
			break;
		}
	}
}
