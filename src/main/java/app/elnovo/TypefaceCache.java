/*
 * Keeps each loaded asset font by file name, so repeated lookups share one Typeface.
 */
package app.elnovo;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public abstract class TypefaceCache
{
	public static final Hashtable typefaces = new Hashtable();
	
	public static Typeface loadTypeface( Context context, String fileName )
	{
		Typeface typeface = (Typeface) typefaces.get( fileName );
		if ( typeface != null )
			return typeface;
		
		try {
			typeface = Typeface.createFromAsset( context.getAssets(), fileName );
		} catch ( Exception e ) {
			// Failures return null and are not cached, so every later call retries the asset load.
			return null;
		}
		
		typefaces.put( fileName, typeface );
		
		return typeface;
	}
}
