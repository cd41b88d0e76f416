/*
 * Builds an intent from the text of the tapped view, chooses the scheme by which of the fragment's
 * views was tapped, and starts it through the fragment. A view that is none of the first three is
 * treated as an address for maps; for example "1 Main St" becomes geo:0,0?q=1%20Main%20St.
 */
package app.elnovo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the app that matches the tapped contact view (mail, dialer, browser or maps) for the value
 * that the view shows.
 */
public final class ContactClickListener implements View.OnClickListener
{
    public final ContactFragment fragment;

    public ContactClickListener( ContactFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        // The cast needs every view this listener serves to be a TextView.
        String value = ( (TextView) view ).getText().toString();
        Intent intent;
        if ( view == fragment.emailView )
            intent = new Intent( Intent.ACTION_SENDTO, Uri.parse( "mailto:" + value ) );
        else if ( view == fragment.phoneView )
            intent = new Intent( Intent.ACTION_DIAL, Uri.parse( "tel:" + value ) );
        else if ( view == fragment.webView )
            intent = new Intent( Intent.ACTION_VIEW, Uri.parse( value ) );
        else
            intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "geo:0,0?q=" + Uri.encode( value ) ) );

        // When no app handles the intent, startActivity throws, so the tap only writes a log line.
        try {
            fragment.startActivity( intent );
        } catch ( ActivityNotFoundException e ) {
            Log.w( "Contact", "No app opens " + intent.getData() );
        }
    }
}
