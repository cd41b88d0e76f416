/*
 * Runs when the owner's media player finishes. It reads the play and view modes kept as static
 * fields on VerseFragment, and seeks using the owner's seekPositions list.
 */
package app.elnovo;

import android.media.MediaPlayer;

/** Restarts playback when it completes, unless the play mode is 0. */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	public final VerseFragment owner;
	
	public PlaybackCompletionListener( VerseFragment owner )
	{
		this.owner = owner;
	}
	
	@Override public void onCompletion( MediaPlayer mp )
	{
		if ( VerseFragment.playMode == 0 )
		{
			// Do nothing.
		}
		else
		{
			if ( VerseFragment.viewMode == 0 )
			{
				owner.mediaPlayer.seekTo( 0 );
				// View mode 0 replays from the start and selects the first verse.
				owner.selectVerse( 0, false, false );
			}
			else
				owner.mediaPlayer.seekTo( owner.seekPositions.get( owner.seekPositions.size() - 2 ) );
			
			owner.mediaPlayer.start();
			// The owner's ad task is posted to run 500 ms after playback restarts.
			owner.handler.postDelayed( owner.adRunnable, 500 );
		}
	}
}
