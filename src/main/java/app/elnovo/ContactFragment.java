/*
 * Shows contact details as four views that all share one click listener bound to this fragment,
 * which handles taps on the email, phone, web and address entries.
 */
package app.elnovo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ContactFragment extends Fragment
{
    public View root, emailView, phoneView,  addressView, webView;
    
    public static final int DEFAULT_INDEX = 0;
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // The view fields are refilled on each inflation, so they point at the newest layout.
        root = inflater.inflate( R.layout.contact, container, false );

        emailView = root.findViewById( R.id.email );
        phoneView = root.findViewById( R.id.phone );
        webView = root.findViewById( R.id.web );
        addressView = root.findViewById( R.id.address );
                
        emailView.setOnClickListener( clickListener );
        phoneView.setOnClickListener( clickListener );
        webView.setOnClickListener( clickListener );
        addressView.setOnClickListener( clickListener );
               
        return root;
    }
    
    /**
     * Field initializers run at construction, so the listener exists before onCreateView attaches
     * it.
     */
    public final ContactClickListener clickListener =
            new ContactClickListener( this );
}
