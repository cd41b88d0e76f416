/*
 * Fills the Credits tab with clickable HTML links. Each TextView is matched by position to one
 * entry of the text array. The first three entries come from string resources. The fourth is an
 * inline HTML block of font credits and licence links.
 */
package app.elnovo;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class CreditsFragment extends Fragment
{
	@Override public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		
	}

	@Override public View onCreateView( LayoutInflater inflator, ViewGroup parent, Bundle savedInstanceState )
	{
		final View v = inflator.inflate( R.layout.credits, parent, false );
		// Entries are matched by index to linkIds, so the fourth entry fills the view with id
		// fontLink.
		String[] linkTexts = new String[] { getResources().getString( R.string.ftc1LinkText), getResources().getString( R.string.ftc2LInkText), getResources().getString( R.string.ftc3LInkText), "<ul><li> FreeSerif font by  <br> <a href=\"http://www.gnu.org/copyleft/gpl.html\">GNU FreeFont</a></li></ul><br><br><ul><li> Lohit-Hindi, Lohit-Tamil, Lohit-Telugu, Lohit-Kannada font by  <a href=\"https://fedorahosted.org/lohit/\">  Lohit Fonts Project</a>, <br> License under <a href=\"http://scripts.sil.org/cms/scripts/page.php?site_id=nrsi&id=OFL\">SIL OFL 1.1.</a></li></ul><br><br><ul><li> AnjaliNewLipi font by  <a href=\"https://varamozhi.example/anjalioldlipi-font\">Varamozhi Project</a></li></ul>, <br> License under <a href=\"http://scripts.sil.org/cms/scripts/page.php?site_id=nrsi&id=OFL\">SIL OFL 1.1.</a></li></ul>"};

		 // Must be no longer than linkTexts, or the loop indexes past its end.
		 int[] linkIds = new int[] { R.id.ftc1LinkText, R.id.ftc2LInkText, R.id.ftc3LInkText, R.id.fontLink};
		
		// k walks linkTexts in step with the for-each over linkIds, so the first id gets the first
		// text.
		int k =0;
		for ( final int linkId : linkIds )
		{
			TextView t=v.findViewById( linkId );
			// LinkMovementMethod is what lets taps on the anchors from Html.fromHtml open their
			// links. Without it the links show but do nothing.
			t.setMovementMethod( LinkMovementMethod.getInstance() );
			t.setText( Html.fromHtml( linkTexts[k]));
			k=k+1;
		}
		
		return v;
	}
}
