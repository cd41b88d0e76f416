/*
 * The listener is installed with a target position and removes itself on the first idle state. It
 * then posts an immediate jump to that position.
 */
package app.elnovo;

import android.os.Handler;
import android.widget.AbsListView;

/** Once scrolling stops, jumps the list to the stored position. */
public final class ScrollStateListener implements AbsListView.OnScrollListener
{
	public final int position;
	
	public ScrollStateListener( int position )
	{
		this.position = position;
	}
	
	@Override public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ) { }
	
	@Override public void onScrollStateChanged( AbsListView view, int scrollState )
	{
		if ( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE )
		{
			// Unregistering first makes this one-shot, so the jump's own scroll events cannot
			// trigger it again.
			view.setOnScrollListener( null );
			// Mode 1 calls setSelection. Posting defers it until after this callback returns.
			new Handler().post( new ListScrollTask( view, position, 1 ) );
		}
	}
}
