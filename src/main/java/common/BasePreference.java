package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's saved settings, kept in the shared preferences named by the given class name.
 */
public class BasePreference
{
    public final SharedPreferences preferences;

    public BasePreference( Context context, String className )
    {
        preferences = context.getSharedPreferences( className, Context.MODE_PRIVATE );
    }

    public int getInt( String key, int defaultValue )
    {
        return preferences.getInt( key, defaultValue );
    }

    public void putInt( String key, int value )
    {
        preferences.edit().putInt( key, value ).apply();
    }
}
