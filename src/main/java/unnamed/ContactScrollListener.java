/*
 * Pauses the contact adapter's image loader while the list is dragged or flung, and resumes it
 * once scrolling settles to idle.
 */
package unnamed;

import android.widget.AbsListView;

import com.minebex.mpvideo.fragment.ContactInviteFragment;

public final class ContactScrollListener implements AbsListView.OnScrollListener {

	final ContactInviteFragment owner;

	public ContactScrollListener(ContactInviteFragment owner) {
		this.owner = owner;
	}

	/**
	 * Item positions are not used; only changes of scroll state drive the loader.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// The adapter must be non-null whenever the list scrolls.
		case SCROLL_STATE_IDLE:
			ContactInviteFragment.getAdapter(owner).imageLoader.resume();
			break;
		// Touch dragging and flinging both pause loading, and only the idle state resumes it. A
		// pause therefore lasts until the list stops completely.
		case SCROLL_STATE_TOUCH_SCROLL:
			ContactInviteFragment.getAdapter(owner).imageLoader.pause();
			break;
		case SCROLL_STATE_FLING:
			ContactInviteFragment.getAdapter(owner).imageLoader.pause();
			break;
		default:
			break;
		}
	}
}
