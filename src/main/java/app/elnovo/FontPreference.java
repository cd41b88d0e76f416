/*
 * Passes its context and class name straight to the shared base preference and adds nothing.
 */
package app.elnovo;

import android.content.Context;

import common.BasePreference;

public final class FontPreference extends BasePreference
{
	public FontPreference( Context context, String className )
	{
		super( context, className );
	}
}
