/*
 * Receives the Mobile Ads SDK's initialization-complete callback and ignores the reported status.
 */
package app.elnovo;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener
{
    @Override public void onInitializationComplete
        (final InitializationStatus status)
    {
    }
}
