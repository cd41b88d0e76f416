package app.elnovo;

import android.widget.AbsListView;

/** Scrolls the list to a position: smoothly in mode 0, at once otherwise. */
public final class ListScrollTask implements Runnable
{
	public final int
		mode,
		position;
	
	public final AbsListView listView;
	
	public ListScrollTask( AbsListView listView, int position, int mode )
	{
		this.mode = mode;
		this.listView = listView;
		this.position = position;
	}
	
	@Override public void run()
	{
		switch ( mode )
		{
		case 0:
			// Offset 0 lines the row up with the top edge of the list.
			listView.smoothScrollToPositionFromTop( position, 0 );
			break;

		default:
			// Jumps without animation; ScrollStateListener uses this once a smooth scroll settles.
			listView.setSelection( position );
			break;
		}
	}
}
