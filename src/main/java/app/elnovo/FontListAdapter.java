package app.elnovo;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/** Shows rows of a number and a transliterated text in the chosen font. */
public final class FontListAdapter extends CursorAdapter
{
	/**
	 * Indexed by fontIndex; must keep the same length and order as lineSpacings.
	 */
	public static final String[] fontFiles = { 
                "freeserifroman.ttf", "lohittelugu.ttf", "lohittamil.ttf", "lohitkannada.ttf", "anjali.ttf", "lohithindi.ttf"
	};
	public static final float[] lineSpacings = { 1.2f, 1.1f, 1.1f , 1.1f, 1.2f , 1.2f};
	// Context used to load the typefaces; fontIndex picks the font and its line spacing, sizeIndex the text size.
	public static Context context;
	public static int fontIndex, sizeIndex;
	
	public FontListAdapter( Context context, Cursor cursor, boolean autoRequery )
	{
		super( context, cursor, autoRequery );
	}
		
	// Bind data to the fields in the given views.
	@Override public void bindView( View view, Context context, Cursor cursor )
	{
		final TextView valueView = view.findViewById( R.id.value );

		// Column 1 holds the number and column 2 the text, whatever the columns are named.
		final int value = cursor.getInt( cursor.getColumnIndex( cursor.getColumnName( 1 ) ) );
		// A zero number shows an empty field instead of "0".
		if ( value != 0 )
			valueView.setText( "" + value );
		else
			valueView.setText( "" );

		final TextView textView = view.findViewById( R.id.text );
		final String fontFile = fontFiles[fontIndex];
		// Uses the static context rather than the bind argument, so it must be set before any row
		// binds.
		textView.setTypeface( TypefaceCache.loadTypeface( FontListAdapter.context, fontFile ) );

		String text = cursor.getString( cursor.getColumnIndex( cursor.getColumnName( 2 ) ) );
		text = Transliterator.transliterate( text );
		// The text may hold markup such as Tamil's <sub> markers.
		textView.setText( Html.fromHtml( text ) );

		textView.setLineSpacing( 0, lineSpacings[fontIndex] );

		// sizeIndex must be 0 to 2; for example, 1 gives 21sp.
		int[] textSizes = new int[] { 18, 21, 24 };
		textView.setTextSize( TypedValue.COMPLEX_UNIT_SP, textSizes[sizeIndex] );
	}
	
	// Create a new item view.
	@Override public View newView( Context context, Cursor cursor, ViewGroup parent )
	{
		return LayoutInflater.from( parent.getContext() ).inflate( R.layout.verse_list_item, parent, false );
	}
}
