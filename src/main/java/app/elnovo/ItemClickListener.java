package app.elnovo;

import android.view.View;
import android.widget.AdapterView;

// Marks the clicked row as selected and selects it in the owner.
public final class ItemClickListener implements AdapterView.OnItemClickListener
{
    public final VerseFragment owner;
    
    public ItemClickListener( VerseFragment owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick( AdapterView<?> adapterView, View view, int position, long id )
    {
    	view.setSelected( true );
    	// The adapter position is used directly as the verse index.
    	owner.selectVerse( position, true, true );
    }
}
