/*
 * Shows the About tab's content by inflating a fixed layout, with no setup of its own in onCreate.
 */
package app.elnovo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class AboutFragment extends Fragment
{
	@Override public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		
	}

	@Override public View onCreateView( LayoutInflater inflator, ViewGroup parent, Bundle savedInstanceState )
	{
		// The false flag leaves attaching the view to the fragment manager, which adds it to
		// parent itself.
		return inflator.inflate( R.layout.about, parent, false );
	}
}
